package com.app.foodmandu.model.orderHistoryDetail

/**
 * The rider of an order and whether the user may track or call them.
 */
class DeliveryBoy(
    val id: String?,
    val name: String?,
    val details: String?,
    val phone: List<String>?,
    val image: String?,
    val isTrackRiderAvailable: Boolean,
    val isCallRiderAvailable: Boolean
)
