/*
 * statusCode comes with the result either way, so a failure can be told apart by its code;
 * maintenance goes to onServiceUnavailable.
 */
package com.app.foodmandu.model.listener;

import com.app.foodmandu.model.OrderHistory;

/** Order detail fetched for a push message; orderHistory is null when it failed. */
public interface OrderHistoryHttpServiceListener {
    void setOrderView(OrderHistory orderHistory, int statusCode);

    void onServiceUnavailable(String message);
}
