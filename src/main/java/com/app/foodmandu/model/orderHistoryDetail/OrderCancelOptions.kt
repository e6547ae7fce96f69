package com.app.foodmandu.model.orderHistoryDetail

/**
 * A reason the user can pick to cancel an order.
 */
class OrderCancelOptions(
    val id: Int,
    val title: String?
)
