/*
 * Serializable status filled by Gson; each string starts empty and keeps that value when its JSON
 * key is missing.
 */
package com.app.foodmandu.model.cityStatus

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CityStatus : Serializable {

    /**
     * Private setter: only Gson's reflective field write changes this flag.
     */
    @SerializedName("isCityChanged")
    var isCityChanged: Boolean = false
        private set

    @SerializedName("message")
    val message: String = ""

    @SerializedName("currentCity")
    val currentCity: String = ""

    @SerializedName("pastCity")
    val pastCity: String = ""

    @SerializedName("topBanner")
    val topBanner: String = ""


    @SerializedName("popupImage")
    val popupImage: String = ""
}
