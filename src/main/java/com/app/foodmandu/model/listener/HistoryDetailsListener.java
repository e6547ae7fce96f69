/*
 * One call delivers every section of an order's detail at once: the order, its foods, the total
 * lines, the status, the cancel options, the support contacts and the tip cancellation, so the
 * screen can build all parts together. Failures arrive through onError, and a maintenance notice
 * arrives through onServiceUnavailable with its message.
 */
package com.app.foodmandu.model.listener;

import com.app.foodmandu.model.Food;
import com.app.foodmandu.model.OrderHistory;
import com.app.foodmandu.model.ShoppingCartTotals;
import com.app.foodmandu.model.orderHistoryDetail.CancelOrder;
import com.app.foodmandu.model.orderHistoryDetail.CancelTip;
import com.app.foodmandu.model.orderHistoryDetail.CustomerSupport;
import com.app.foodmandu.model.orderHistoryDetail.OrderStatusMain;

import java.util.List;

/** Result of the order detail request. */
public interface HistoryDetailsListener {
    void setHistoryDetailsData(OrderHistory orderHistory, List<Food> foodList, List<ShoppingCartTotals> shoppingCartTotalList,
                               OrderStatusMain orderStatusMain, CancelOrder cancelOrder, CustomerSupport customerSupport,
                               CancelTip cancelTip);

    void onError();

    void onServiceUnavailable(String message);
}
