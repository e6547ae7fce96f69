/*
 * Asks the backend how many restaurants serve a given coordinate and delivers the parsed
 * ServingRestaurant through an RxJava Single. The request is built and sent inside Single.create,
 * so nothing goes out until subscription, and each subscription sends a fresh request. The
 * handler's success and failure callbacks settle the Single.
 */
package com.app.foodmandu.feature.shared.repository

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.model.ServingRestaurant
import com.app.foodmandu.network.FoodManduRestClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import okhttp3.Headers

class LocationSelectionRepository {

    fun servingRestaurantCount(
            locationLat: String?,
            locationLng: String?
    ): Single<ServingRestaurant> {
        return Single.create { event ->
            val params = RequestParams()
            params.put("LocationLat", locationLat)
            params.put("LocationLng", locationLng)
            FoodManduRestClient.get(null, "vendor/ServingRestaurantCount", params, object : AsyncHttpResponseHandler{
                override fun onSuccess(statusCode: Int, headers: Headers, responseBody: ByteArray) {
                    val responseJson = String(responseBody)
                    // Gson returns null when the body holds no JSON value, such as an empty body,
                    // and the null check below turns that into an error instead of a success.
                    val servingRestaurant = Gson().fromJson<ServingRestaurant>(responseJson,object: TypeToken<ServingRestaurant>(){}.type)
                    if(servingRestaurant != null)
                        event.onSuccess(servingRestaurant)
                    else
                        event.onError(Throwable("Something went wrong. Please try again later"))
                }

                override fun onFailure(statusCode: Int, responseBody: String?, error: Throwable?) {
                    // A missing Throwable is replaced by one whose message is the response body.
                    event.onError(error ?: Throwable(responseBody))
                }

                override fun onFinish() {
                }

                override fun onServiceUnavailable(message: String) {
                }
            })
        }
    }

}
