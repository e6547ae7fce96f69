/*
 * Holds the app-wide settings read from a JSON response through Gson's SerializedName keys. Every
 * property is nullable, and each one has a default, so Kotlin also generates a no-argument
 * constructor. A key missing from the JSON keeps its default of empty string or null, while an
 * explicit JSON null still gives null.
 */
package com.app.foodmandu.model.response.appInfo

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any? take whatever JSON shape arrives (object, array or primitive), so readers
 * must check the type before casting.
 */
data class AppInfoResponse(
    @SerializedName("platform")
    val platform: String? = "",
    @SerializedName("version")
    val version: String? = "",
    @SerializedName("copyright")
    val copyright: String? = "",
    @SerializedName("phone")
    val phone: List<String>? = null,
    @SerializedName("social")
    val social: Social? = null,
    @SerializedName("notificationCount")
    val notificationCount: Int? = null,
    @SerializedName("notice")
    val notice: Notice? = null,
    @SerializedName("syneVik")
    val syneVik: SyneVik? = null,
    @SerializedName("trendingVendorSearch")
    val trendingVendorSearch: Any? = null,
    @SerializedName("trendingItemSearch")
    val trendingItemSearch: Any? = null,
    @SerializedName("forceUpdate")
    val forceUpdate: String? = "",
    @SerializedName("shakeGame")
    val shakeGame: ShakeGame? = null,
    @SerializedName("orderRating")
    val orderRating: Any? = null,
    @SerializedName("covidFeedback")
    val covidFeedback: CovidFeedback? = null,
    @SerializedName("cancelTip")
    val cancelTip: CancelTip? = null,
    @SerializedName("locationLat")
    val locationLat: Double? = null,
    @SerializedName("locationLng")
    val locationLng: Double? = null,
    @SerializedName("deliverySchedule")
    val deliverySchedule: List<DeliveryScheduleItem>? = null,
    @SerializedName("showchatwindow")
    val showchatwindow: Boolean? = null
)
