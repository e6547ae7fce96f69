/*
 * currentPage and orderStatus say which page and which status the list belongs to, so a result can
 * be matched to its request; message carries the server's text.
 */
package com.app.foodmandu.model.listener;

import com.app.foodmandu.enums.OrderStatus;
import com.app.foodmandu.model.OrderHistory;

import java.util.List;

/** A page of the order history; the list is null when the request failed. */
public interface OrderHistoryListener {
    void setOrderHistoryList(int currentPage, List<OrderHistory> orderHistoryList, int statusCode, OrderStatus orderStatus, String message);

    void onServiceUnavailable(String message);
}
