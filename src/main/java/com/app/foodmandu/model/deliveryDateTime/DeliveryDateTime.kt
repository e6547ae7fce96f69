/*
 * Top-level holder for the list of AvailableDate entries, null when the key is absent.
 */
package com.app.foodmandu.model.deliveryDateTime

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeliveryDateTime {
    @SerializedName("AvailableDates")
    @Expose
    var availableDates: List<AvailableDate>? = null
}
