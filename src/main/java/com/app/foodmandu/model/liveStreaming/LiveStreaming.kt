/*
 * Maps three live streaming fields from JSON keys. Constructor defaults are false for hasStarted
 * and empty strings for the two text fields.
 */
package com.app.foodmandu.model.liveStreaming

import com.google.gson.annotations.SerializedName

data class LiveStreaming(@SerializedName("live_streaming_started") val hasStarted: Boolean = false,
                         @SerializedName("live_streaming_not_started_msg") val notStartedMessage: String? = "",
                         @SerializedName("live_streaming_id") val streamId: String? = "")
