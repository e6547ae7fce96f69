/*
 * Wraps cart calls to the server: a recursive chain posts reorder items one at a time, and two Rx
 * Singles sync or delete carts through ShoppingCartSyncService. Each recursive call carries the
 * next index, the last successful cart response and the running list of unavailable item names.
 * The last item's step parses the newest cart body and reports through CartChangeListener.
 * Deleting resolves a cart id, then removes the restaurant's local Food rows and posts a
 * CartChangeEvent once the server confirms.
 */
package com.app.foodmandu.feature.shared.repository

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.feature.http.ShoppingCartSyncService
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.event.CartChangeEvent
import com.app.foodmandu.model.viewModel.reorder.Reorder
import com.app.foodmandu.network.FoodManduRestClient
import com.app.foodmandu.util.Util
import de.greenrobot.event.EventBus
import io.reactivex.Single
import okhttp3.Headers

class CartRepository {

    // Adds the reordered items to the cart one by one, collecting the names of those that could not be added
    fun changeCartItemsOnReorder(foodlist: List<Food>?, noOfCalls: Int?, event: CartChangeListener, responseBody: ByteArray?, unavailableItemList: ArrayList<String>) {
        // `callIndex` is the position of the item this call posts. `currentBody` holds the latest
        // successful cart response, so a failing final item can still parse the cart.
        var callIndex = noOfCalls
        var currentBody = responseBody
        if (foodlist == null) {
            event.onError()
            return
        }
        // Each call copies the names gathered by earlier calls into its own list before adding to
        // it.
        val missingFoodList = ArrayList<String>()
        missingFoodList.addAll(unavailableItemList)

        // An index at or past the end of the list posts nothing.
        if (callIndex!! < foodlist.size) {
            val food = foodlist[callIndex!!]
            val requestParams = RequestParams()
            requestParams.put("VendorId", food.restaurantId)
            requestParams.put("ProductId", food.foodId)
            // The quantity is sent as an Int.
            requestParams.put("Quantity", food.quantity.toInt())
            requestParams.put("Note", food.comment)
            FoodManduRestClient.postJson("ShoppingCart/Item", requestParams, object : AsyncHttpResponseHandler {
                override fun onSuccess(statusCode: Int, headers: Headers, responseBody: ByteArray) {
                    currentBody = responseBody
                    // Only the last item parses the cart. With three foods, indices 0 and 1
                    // recurse, and index 2 parses its response and reports.
                    if (callIndex == foodlist.size - 1) {
                        ShoppingCartSyncService.parseCartArray(1, responseBody, object : ShoppingCartSyncService.ShoppingCartSyncListener {
                            override fun onCartSyncSuccess(statusCode: Int) {
                                // A failed cart parse reports the same Reorder as a successful
                                // one, so the listener always gets the missing names.
                                event.onSuccess(Reorder(missingFoodList))
                            }

                            override fun onCartSyncFail(statusCode: Int, message: String?) {
                                event.onSuccess(Reorder(missingFoodList))
                            }

                            override fun onServiceUnavailable(message: String?) {
                            }

                        })

                    } else {
                        callIndex = callIndex!! + 1
                        changeCartItemsOnReorder(foodlist, callIndex, event, currentBody, missingFoodList)
                    }
                }

                override fun onServiceUnavailable(message: String?) {}
                override fun onFailure(statusCode: Int, responseBody: String?, error: Throwable?) {
                    // The failed item's name is added before the last-item check, so a failure on
                    // the final item is still listed.
                    missingFoodList.add(foodlist[callIndex!!].name)
                    if (callIndex == foodlist.size - 1) {
                        // If no successful body exists, from this chain or from the caller, there
                        // is no cart to parse and the listener gets `onError`. For example, when
                        // every item fails and the first call passed null, `onError` fires.
                        if (currentBody == null) {
                            event.onError()
                        } else {
                            ShoppingCartSyncService.parseCartArray(1, currentBody!!, object : ShoppingCartSyncService.ShoppingCartSyncListener {
                                override fun onCartSyncSuccess(statusCode: Int) {
                                    event.onSuccess(Reorder(missingFoodList))
                                }

                                override fun onCartSyncFail(statusCode: Int, message: String?) {
                                    event.onSuccess(Reorder(missingFoodList))
                                }

                                override fun onServiceUnavailable(message: String?) {
                                }

                            })
                        }
                    } else {
                        callIndex = callIndex!! + 1
                        changeCartItemsOnReorder(foodlist, callIndex, event, currentBody, missingFoodList)
                    }
                }

                override fun onFinish() {
                }


            })
        }
    }

    /**
     * Emits the same value whether the sync succeeds or fails, so subscribers only learn that the
     * sync finished.
     */
    fun syncShoppingCart() = Single.create<String> {
        ShoppingCartSyncService.syncShoppingCarts(null, object : ShoppingCartSyncService.ShoppingCartSyncListener {
            override fun onServiceUnavailable(message: String?) {
            }

            override fun onCartSyncSuccess(statusCode: Int) {
                it.onSuccess("")
            }

            override fun onCartSyncFail(statusCode: Int, message: String?) {
                it.onSuccess("")
            }

        })
    }

    fun deleteCart(restaurantId: String?) = Single.create<String> { event ->
        val cartId = if (Util.getLoginStatus()) {
            val deleteShoppingCart = ShoppingCart.findByRestaurantId(restaurantId);
            "" + deleteShoppingCart.shoppingCartId
        } else {
            restaurantId
        }


        ShoppingCartSyncService.deleteCart(cartId, object : ShoppingCartSyncService.ShoppingCartSyncListener {
            override fun onServiceUnavailable(message: String?) {}

            override fun onCartSyncSuccess(statusCode: Int) {
                Util.dismissProgressDialog()
                // Local Food rows for the restaurant are deleted before the event is posted, so
                // listeners reading the cart no longer see those items.
                val deletedVendorList = Food.getFoodByRestaurantid(restaurantId);
                for (i in 0 until (deletedVendorList?.size ?: 0)) {
                    deletedVendorList!![i].delete();
                }
                EventBus.getDefault().post(CartChangeEvent())
                event.onSuccess("")
            }

            override fun onCartSyncFail(statusCode: Int, message: String) {
                // The sync service's failure message becomes the Single's error.
                event.onError(Throwable(message))
            }

        })
    }
}
