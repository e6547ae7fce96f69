/*
 * Handles the view-basket button. It first syncs the shopping carts with the server and opens the
 * basket from the sync callback rather than at once, so opening always waits for the sync to
 * answer.
 */
package com.app.foodmandu.feature.RestaurantDetail

import android.view.View
import com.app.foodmandu.feature.http.ShoppingCartSyncService

class ViewBasketClickListener(private val activity: RestaurantDetailActivityK) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The basket is opened whether the sync succeeds or fails
        ShoppingCartSyncService.syncShoppingCarts(activity, object : ShoppingCartSyncService.ShoppingCartSyncListener {
            // Success and failure both open the basket, so a failed sync never blocks the user.
            override fun onCartSyncSuccess(statusCode: Int) {
                activity.doViewBasket()
            }

            override fun onCartSyncFail(statusCode: Int, message: String) {
                activity.doViewBasket()
            }

            // Only an unavailable service stops the basket opening, going to maintenance mode
            // instead.
            override fun onServiceUnavailable(message: String) {
                // The message from the sync service is handed as is to the activity's maintenance
                // screen.
                activity.navigateToMaintenanceMode(message)
            }
        })
    }
}
