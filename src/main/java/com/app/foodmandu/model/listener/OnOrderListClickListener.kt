/*
 * Position-based callbacks for order list actions. An item click also passes the OrderStatus and
 * the order id.
 */
package com.app.foodmandu.model.listener

import com.app.foodmandu.enums.OrderStatus

interface OnOrderListClickListener {
    fun onBookmarkClick(position: Int)
    fun onRateOrderClick(position: Int)
    fun onRatedOrderClick(position: Int)
    fun onItemClick(position: Int, status: OrderStatus, orderId: String)
}
