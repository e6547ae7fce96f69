/*
 * Callback with one method that takes the cancelled order's id as a String.
 */
package com.app.foodmandu.feature.orderHistory.orderHistoryDetail;

/** Told by OrderHistoryDetailFragment when the shown order has been cancelled. */
public interface OrderCancellationListener {
    void orderCancelled(String orderId);
}
