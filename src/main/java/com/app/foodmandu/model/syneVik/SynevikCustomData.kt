/*
 * Holds four nullable order details, each null unless supplied.
 */
package com.app.foodmandu.model.syneVik

class SynevikCustomData(
    val vendorName: String? = null,
    val orderNumber: String? = null,
    val customerId: Int? = null,
    val deliveryDateTime: String? = null
)
