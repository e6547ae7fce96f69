/*
 * Describes one selectable date: its label, value, availability and the time slots offered on it,
 * all nullable so missing JSON keys stay null.
 */
package com.app.foodmandu.model.deliveryDateTime

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AvailableDate {
    @SerializedName("Name")
    @Expose
    var name: String? = null

    @SerializedName("Value")
    @Expose
    var value: String? = null

    @SerializedName("UnavailableMsg")
    @Expose
    var unavailableMsg: String? = null

    @SerializedName("Available")
    @Expose
    var available: Boolean? = null

    @SerializedName("TimeSlots")
    @Expose
    var timeSlots: List<TimeSlot>? = null
}
