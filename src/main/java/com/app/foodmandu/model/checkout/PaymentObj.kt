package com.app.foodmandu.model.checkout

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A payment method offered at checkout (PaymentMethods of checkout/checkoutconfig). code picks
 * the payment flow (MELDEREL, FONEPAY_PP, IMEPAY, CSNICA, ESEWA; anything else is cash) and
 * paymentid is sent as PaymentMethodId.
 */
class PaymentObj(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("paymentid")
    val paymentid: Int = 0,
    @SerializedName("paymentName")
    val paymentName: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("promoText")
    val promoText: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("isDefault")
    val isDefault: Boolean = false
) : Serializable
