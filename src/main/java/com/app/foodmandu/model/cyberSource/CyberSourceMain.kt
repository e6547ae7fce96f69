/*
 * Wraps three string values and a nested CyberSource payload read from the nicajsonstr key.
 */
package com.app.foodmandu.model.cyberSource

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CyberSourceMain : Serializable {
    @SerializedName("RU")
    val ru: String = ""

    @SerializedName("RequestURL")
    val requestUrl: String = ""

    @SerializedName("PRN")
    val prn: String = ""

    /**
     * Gson writes the field directly, so the private setter limits only Kotlin callers.
     */
    @SerializedName("nicajsonstr")
    var mainData: CyberSource? = null
        private set
}
