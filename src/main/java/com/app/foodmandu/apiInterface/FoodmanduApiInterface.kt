/*
 * Retrofit service for the backend. Typed endpoints return an RxJava Single of the whole Response,
 * so the caller gets the HTTP status and error body along with the parsed model. The generic post,
 * get and delete methods take a caller-built URL and return a raw ResponseBody Call, which must be
 * executed or enqueued. The Authorization token is passed on each call as a header argument.
 */
package com.app.foodmandu.apiInterface

import com.app.foodmandu.model.CategoryResult
import com.app.foodmandu.model.cityStatus.CityStatus
import com.app.foodmandu.model.response.GeneralSuccessMessageResponse
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.response.addtocart.ShoppingCartResponseItem
import com.app.foodmandu.model.response.appInfo.AppInfoResponse
import com.app.foodmandu.model.response.homePageLayout.HomePageLayoutResponse
import com.app.foodmandu.model.response.userinfo.UserInfoResponse
import io.reactivex.Single
import java.util.concurrent.ConcurrentSkipListMap
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface FoodmanduApiInterface {

    /**
     * Where the token parameter is nullable, a null value makes Retrofit leave out the
     * Authorization header, so the request goes out without it.
     */
    @GET("App/Info?platform=android")
    fun getAppInfo(@Header("Authorization") token:String?):Single<Response<AppInfoResponse>>

    @GET("user/FullProfile")
    fun getProfile(@Header("Authorization") token:String):Single<Response<UserInfoResponse>>


    @POST("user/ChangePassword")
    fun changePassword(@Header("Authorization") token:String,@Body requestBody: RequestBody):Single<Response<GeneralSuccessResponse>>

    @POST("Account/Register")
    fun signUp(@Header("Authorization") token:String?,@Body requestBody: RequestBody):Single<Response<GeneralSuccessResponse>>


    @POST("user/UpdateProfile")
    fun updateUserProfile(@Header("Authorization") token:String,@Body requestBody: RequestBody):Single<Response<GeneralSuccessResponse>>

    @POST("account/SendPasswordResetLink")
    fun forgotPassword(@Header("Authorization")token:String,@Body requestBody: RequestBody):Single<Response<GeneralSuccessMessageResponse>>

    @POST
    @JvmSuppressWildcards
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun postJsonContentJson(@Header("Authorization") authorization
                            : String?, @Url url: String, @Body body: RequestBody?): Call<ResponseBody>

    /**
     * Same as postJsonContentJson, except the body is labelled form-urlencoded, so the caller must
     * already have encoded it as key=value pairs. The reply is still expected as JSON.
     */
    @POST
    @JvmSuppressWildcards
    @Headers("Content-Type: application/x-www-form-urlencoded", "Accept: application/json")
    fun postJsonContentForm(@Header("Authorization") authorization: String?,
                            @Url url: String,@Body body: RequestBody?): Call<ResponseBody>

    /**
     * Sends the map as URL query parameters, not as a body. A ConcurrentSkipListMap emits them in
     * sorted key order, so {b=2, a=1} becomes ?a=1&b=2, and it cannot hold null keys or values.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded", "Accept: application/json")
    @JvmSuppressWildcards
    @POST
    fun post(@Header("Authorization") authorization: String?,
             @Url url: String,
             @QueryMap maps: ConcurrentSkipListMap<String, String>?): Call<ResponseBody>


    /**
     * Generic GET to a full or relative URL with the same sorted query map; the raw body is left
     * for the caller to parse.
     */
    @GET
    @JvmSuppressWildcards
    @Headers("Accept: application/json")
    fun get(@Header("Authorization") authorization: String?, @Url url: String, @QueryMap maps: ConcurrentSkipListMap<String, String>?):
            Call<ResponseBody>

    @DELETE
    @JvmSuppressWildcards
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun delete(@Header("Authorization") authorization: String?, @Url url: String, @QueryMap maps: ConcurrentSkipListMap<String, String>?):
            Call<ResponseBody>


    @DELETE("Address")
    fun deleteAddress(@Header("Authorization") token:String,@Query("AddressId") addressId:String):Single<Response<String>>

    /**
     * Either query argument may be null, and Retrofit then leaves it out of the URL. The reply is
     * parsed as a list of ShoppingCartResponseItem.
     */
    @DELETE("ShoppingCart/Item")
    fun deleteCartItem(@Header("Authorization") token:String?,@Query("ShoppingCartItemId") itemId:String?,@Query("ActionType") actionType:String?):Single<Response<List<ShoppingCartResponseItem>>>


    @POST("ShoppingCart/Item")
    fun changeCartItem(@Header("Authorization") token:String?,@Body requestBody: RequestBody):Single<Response<List<ShoppingCartResponseItem>>>


    @POST("product/UpdateUserFavorite")
    fun makeFoodFavouriteUnFavourite(@Header("Authorization") token:String?,@Body requestBody: RequestBody):Single<Response<GeneralSuccessResponse>>


    /**
     * Each query argument is nullable, and a null one is dropped from the URL; passing only
     * pageSize=10 and pageNo=1 sends PageSize=10&PageNo=1.
     */
    @GET("Vendor/GetVendors1")
    fun getFavourites(
        @Header("Authorization") token:String?,
        @Query("PageSize") pageSize: Int?,
        @Query("PageNo") pageNo: Int?,
        @Query("IsFavorite") isFavorite: Boolean?,
        @Query("LocationLat") locationLat: Double?,
        @Query("LocationLng") locationLng: Double?
    ): Single<Response<List<CategoryResult>>>


    @DELETE("ShoppingCart/deleteCart")
    fun deleteCarts(@Header("Authorization") token:String,@Query("ShoppingCartId") shoppingCartId:String?):Single<Response<List<ShoppingCartResponseItem>>>


    @GET("General/HomePageLayoutV2")
    fun getHomePageLayout(@Header("Authorization") token: String?):Single<Response<HomePageLayoutResponse>>

    @GET("ShoppingCart/GetCarts")
    fun getShoppingCart(@Header("Authorization") token: String?):Single<Response<List<ShoppingCartResponseItem>>>

    /**
     * Unlike getFavourites, the coordinates here are non-null Strings, so both query parameters
     * are always sent as given.
     */
    @GET("app/cityStatus")
    fun callCityStatus(@Header("Authorization") token: String?, @Query("PastLocationLat") lat: String, @Query("PastLocationLng") lng: String):Single<Response<CityStatus>>

    @POST("General/logAction")
    fun logClickAction(@Header("Authorization") token: String, @Body requestBody: RequestBody):Single<Response<GeneralSuccessResponse>>
}
