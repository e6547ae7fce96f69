/*
 * Describes one delivery target option, whose JSON keys start with a capital letter.
 */
package com.app.foodmandu.model.response.appInfo

import com.google.gson.annotations.SerializedName

/**
 * The id defaults to null and each text field defaults to an empty string.
 */
data class DeliveryScheduleItem(
        @SerializedName("ProductDeliveryTargetId")
        val productDeliveryTargetId: Int? = null,
        @SerializedName("TargetLabel")
        val targetLabel: String? = "",
        @SerializedName("TargetDesc")
        val targetDesc: String? = "",
        @SerializedName("TargetIcon")
        val targetIcon: String? = ""
)
