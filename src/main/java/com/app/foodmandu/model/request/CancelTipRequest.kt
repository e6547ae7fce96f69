/*
 * Gson request body with three optional fields sent under capitalized keys; comment goes out as
 * Text.
 */
package com.app.foodmandu.model.request

import com.google.gson.annotations.SerializedName

data class CancelTipRequest(
    @SerializedName("OrderId")
    val orderId: String? = null,
    @SerializedName("ReasonId")
    val reasonId: String? = null,
    @SerializedName("Text")
    val comment: String? = null,
)
