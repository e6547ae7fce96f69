/*
 * Describes one delivery time slot within an AvailableDate, with a default flag and availability;
 * every property stays null when its JSON key is missing.
 */
package com.app.foodmandu.model.deliveryDateTime

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TimeSlot {
    @SerializedName("Name")
    @Expose
    var name: String? = null

    @SerializedName("Value")
    @Expose
    var value: String? = null

    @SerializedName("IsDefault")
    @Expose
    var isDefault: Boolean? = null

    @SerializedName("Available")
    @Expose
    var available: Boolean? = null

    @SerializedName("UnavailableMsg")
    @Expose
    var unavailableMsg: String? = null
}
