/*
 * Fetches restaurant data: detail requests go to a listener-based HTTP service, while the menu is
 * loaded through FoodManduRestClient and turned into a FoodMenuVM inside an RxJava Single. The
 * menu response is a JSON array of categories, each optionally holding an items array, and parsing
 * builds a Category per entry and a FoodMenu pairing each Food with its Category. Each FoodMenu is
 * shared by reference between its category's list, the flat list of all items and, for favourites,
 * the favourites list. Any parse error fails the whole menu instead of skipping one entry.
 */
package com.app.foodmandu.feature.shared.repository

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.feature.http.RestaurantDetailHttpService
import com.app.foodmandu.model.Category
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.FoodMenu
import com.app.foodmandu.model.listener.VendorDetailsHttpServiceListener
import com.app.foodmandu.model.viewModel.foodMenu.FoodMenuVM
import com.app.foodmandu.network.FoodManduRestClient
import io.reactivex.Single
import okhttp3.Headers
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList

class RestaurantRepository {
    /**
     * Returns nothing: the result reaches the caller only through the listener, which
     * RestaurantDetailHttpService receives along with the coordinates, and the request starts as
     * soon as getHttpVenderDetails is called.
     */
    fun getRestaurantDetail(
            restaurantId: String?,
            restaurantLocation: String?,
            listener: VendorDetailsHttpServiceListener,
            currentLatitude: Double,
            currentLongitude: Double
    ) {
        RestaurantDetailHttpService(
                restaurantId,
                restaurantLocation,
                listener,
                currentLatitude,
                currentLongitude
        ).getHttpVenderDetails()
    }

    fun getFoodMenu(
            restaurantId: String?,
            productListType: String?
    ): Single<FoodMenuVM> {
        // The request runs inside Single.create, so it is sent on each subscription, not when
        // getFoodMenu is called.
        return Single.create<FoodMenuVM> { event ->
            val params = RequestParams()
            // The product list type goes as the show query parameter, while the vendor id is
            // placed directly in the path's query string.
            params.put("show", productListType)

            FoodManduRestClient.get(
                    null,
                    "product/GetVendorProductsBySubCategoryV2?VendorID=$restaurantId",
                    params,
                    object : AsyncHttpResponseHandler {

                        override fun onServiceUnavailable(message: String) {

                        }

                        override fun onFinish() {

                        }

                        override fun onFailure(statusCode: Int, responseBody: String?, error: Throwable?) {
                            // Prefers the Message field of a JSON error body; any exception,
                            // including an unparsable or null body or a missing Message key, falls
                            // back to an error whose message is the raw body.
                            try {
                                val failureData = JSONObject(responseBody)
                                val message = failureData.getString("Message")
                                event.onError(Throwable(message))
                            } catch (e: Exception) {
                                e.printStackTrace()
                                event.onError(Throwable(responseBody))
                            }

                        }

                        override fun onSuccess(statusCode: Int, headers: Headers, responseBody: ByteArray) {
                            try {
                                val responseJson = String(responseBody)
                                val jsonArray = JSONArray(responseJson)
                                val catLen = jsonArray.length()

                                val foodMenus = ArrayList<FoodMenu>()
                                val categories = ArrayList<Category>()
                                val favouriteItems = ArrayList<FoodMenu>()

                                // An empty array skips the loop and still succeeds, with all three
                                // lists empty.
                                if (catLen > 0) {
                                    for (i in 0 until catLen) {
                                        val itemMenus = ArrayList<FoodMenu>()

                                        val item = jsonArray.getJSONObject(i)

                                        // getString and getBoolean throw when category,
                                        // categoryId, totalItems or gridViewAvailable is absent,
                                        // so one incomplete category fails the whole menu through
                                        // the catch below; totalItems may be a JSON string or
                                        // number, as getString converts numbers to text before
                                        // parseInt.
                                        val cat = item.getString("category")
                                        val catId = item.getString("categoryId")
                                        val totalCatItems = item.getString("totalItems")
                                        val gridView = item.getBoolean("gridViewAvailable")
                                        val defaultView = item.optString("defaultView")
                                        val hidden = item.optBoolean("hidden", false)
                                        var categoryDesc = ""
                                        var icon = ""
                                        var url = ""

                                        // Description, icon and url are optional and stay empty
                                        // strings when their keys are absent.
                                        if (item.has("categoryDesc")) {
                                            categoryDesc = item.optString("categoryDesc")
                                        }

                                        if (item.has("icon")) {
                                            icon = item.optString("icon")
                                        }

                                        if (item.has("url")) {
                                            url = item.optString("url")
                                        }

                                        val noOfItems = Integer.parseInt(totalCatItems)

                                        val category = Category(catId, cat, noOfItems, true, hidden, categoryDesc, icon, url)
                                        category.setGridViewAvailable(gridView)
                                        category.defaultView = defaultView
                                        // The category is recorded before its items are read, so
                                        // categories without items still appear in the category
                                        // list.
                                        categories.add(category)

                                        if (item.has("items")) {
                                            val items = item.optJSONArray("items")
                                            if (items != null) {
                                                val foodLen = items.length()
                                                if (foodLen > 0) {
                                                    for (j in 0 until foodLen) {
                                                        val foodItem = items.getJSONObject(j)
                                                        // A missing productId defaults to "0" and so becomes
                                                        // product id 0, but a non-numeric id makes parseInt
                                                        // throw and fails the menu.
                                                        val productId = foodItem.optString("productId", "0")
                                                        val productName = foodItem.optString("name")
                                                        // optDouble yields NaN when price or oldprice is
                                                        // missing, while optBoolean gives false and optInt 0
                                                        // for the other absent fields.
                                                        val price = foodItem.optDouble("price")
                                                        val oldprice = foodItem.optDouble("oldprice")
                                                        val desc = foodItem.optString("productDesc")
                                                        val imgUrl = foodItem.optString("ProductImage")
                                                        val gridImgUrl = foodItem.optString("ProductGridImage")
                                                        val isFavoriteItem = foodItem.optBoolean("IsFavouriteProduct")
                                                        val type = foodItem.optString("type")
                                                        val tags = foodItem.optString("tags")
                                                        val itemDisplayTag = foodItem.optString("itemDisplayTag")
                                                        val deliveryTargetId = foodItem.optInt("ProductDeliveryTargetId")
                                                        val keyword = foodItem.optString("Keyword")

                                                        val food = Food(
                                                                catId,
                                                                Integer.parseInt(productId), productName, price,
                                                                desc,
                                                                isFavoriteItem,
                                                                oldprice,
                                                                deliveryTargetId)
                                                        food.setFoodImage(imgUrl)
                                                        food.setFoodGridImage(gridImgUrl)
                                                        food.setOldprice(oldprice)
                                                        food.setType(type)
                                                        food.setCategoryTree(tags)
                                                        food.itemDisplayTag = itemDisplayTag
                                                        food.keyword = keyword
                                                        // Each food is stamped with the requested restaurant
                                                        // id, which comes from the caller, not from the
                                                        // response.
                                                        food.restaurantId = restaurantId
                                                        val foodMenu = FoodMenu(category, food)
                                                        // Example: two categories, the first with three
                                                        // items of which one is a favourite and the second
                                                        // with none, give two categories, three FoodMenus in
                                                        // the flat list and one favourite, that same object
                                                        // also sitting in the first category's list.
                                                        if (isFavoriteItem) {
                                                            favouriteItems.add(foodMenu)
                                                        }
                                                        itemMenus.add(foodMenu)
                                                        foodMenus.add(foodMenu)
                                                    }
                                                    // setFoodMenus is called only when the items array
                                                    // is present and non-empty; otherwise the category
                                                    // keeps whatever food menu list Category starts
                                                    // with.
                                                    category.setFoodMenus(itemMenus)
                                                }
                                            }
                                        }
                                    }// End of for loop over main categories
                                }


                                // foodMenus is ordered by category, then by item position,
                                // matching the response order.
                                event.onSuccess(FoodMenuVM(foodMenus, categories, favouriteItems))

                            } catch (e: Exception) {
                                e.printStackTrace()
                                // The parse failure reaches subscribers as a Throwable with no
                                // message; the stack trace is only printed.
                                event.onError(Throwable())
                            }

                        }
                    }
            )
        }
    }

}
