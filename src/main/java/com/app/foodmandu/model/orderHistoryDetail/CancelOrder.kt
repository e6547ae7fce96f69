package com.app.foodmandu.model.orderHistoryDetail

/**
 * The cancel section of an order: its title, whether a typed reason is allowed, and the reasons.
 */
class CancelOrder(
    val title: String?,
    val allowOtherOption: Boolean,
    val cancelOptionsList: List<OrderCancelOptions>?
)
