/*
 * Gson-mapped checkout options: available dates, payment methods, addresses and a delivery
 * message. Every field defaults to null, so readers must handle absent lists.
 */
package com.app.foodmandu.model.checkout

import com.app.foodmandu.model.deliveryDateTime.AvailableDate
import com.google.gson.annotations.SerializedName

class CheckoutConfig (
    @SerializedName("AvailableDates")
    var availableDateList: List<AvailableDate>? = null,
    @SerializedName("PaymentMethods")
    var paymentMethodList: List<PaymentObj>? = null,
    @SerializedName("Addresses")
    var addressList: List<UserAddress>? = null,
    @SerializedName("DeliveryTargetMsg")
    var deliveryTargetMsg: String? = null)
