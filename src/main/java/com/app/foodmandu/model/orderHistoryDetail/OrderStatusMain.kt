package com.app.foodmandu.model.orderHistoryDetail

/**
 * The status section of an order, with the cancellation reason when cancelled and the rider.
 */
class OrderStatusMain(
    val title: String?,
    val status: String?,
    val cancellationReasonId: Long,
    val cancellationReason: String?,
    val statusImage: String?,
    val deliveryBoy: DeliveryBoy?
)
