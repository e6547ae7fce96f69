package com.app.foodmandu.model.orderHistoryDetail

/**
 * The support section of an order: title, whether chat is offered, and phone numbers.
 */
class CustomerSupport(
    val title: String?,
    val isShowChatOption: Boolean,
    val phone: List<String>?
)
