/*
 * Holds one vendor record as Gson reads it from JSON, with each property bound to the key named in
 * its SerializedName annotation. Every property is nullable and defaults to null, so a key missing
 * from the payload, or sent as JSON null, leaves that property null, and callers must check before
 * using it. Being a data class, it compares, hashes and copies by all thirty-two properties.
 */
package com.app.foodmandu.model.response.homePageLayout

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin gives the class a no-argument constructor that
 * Gson can call before filling in fields. VendorCloseLabel is typed Any, so Gson keeps whatever
 * JSON shape arrives: a string stays a String, a number such as 5 becomes the Double 5.0, and an
 * object becomes a map.
 */
data class Vendors(
    @SerializedName("Cuisine") val cuisine: String? = null,
    @SerializedName("LocationLng") val locationLng: Double? = null,
    @SerializedName("VendorId") val vendorId: Int? = null,
    @SerializedName("OpeningTime") val openingTime: String? = null,
    @SerializedName("ShortName") val shortName: String? = null,
    @SerializedName("Image") val image: String? = null,
    @SerializedName("VendorKeyword") val vendorKeyword: String? = null,
    @SerializedName("Name") val name: String? = null,
    @SerializedName("OpeningHours") val openingHours: String? = null,
    @SerializedName("MaxRecurringOrderDate") val maxRecurringOrderDate: String? = null,
    @SerializedName("Tags") val tags: String? = null,
    @SerializedName("Distance") val distance: Double? = null,
    @SerializedName("LocationLat") val locationLat: Double? = null,
    @SerializedName("VendorClosed") val vendorClosed: Boolean? = null,
    @SerializedName("VendorName") val vendorName: String? = null,
    @SerializedName("DisplayOrder") val displayOrder: Int? = null,
    @SerializedName("VendorCloseLabel") val vendorCloseLabel: Any? = null,
    @SerializedName("VendorLocation") val vendorLocation: String? = null,
    @SerializedName("VendorNotice") val vendorNotice: String? = null,
    @SerializedName("RecurringOrderAvailableDays") val recurringOrderAvailableDays: String? = null,
    @SerializedName("IsFavorite") val isFavorite: Boolean? = null,
    @SerializedName("IsFeatured") val isFeatured: Boolean? = null,
    @SerializedName("Logo") val logo: String? = null,
    @SerializedName("RecurringOrderAvailable") val recurringOrderAvailable: Boolean? = null,
    @SerializedName("Price") val price: Double? = null,
    @SerializedName("CoverPicture") val coverPicture: String? = null,
    @SerializedName("VendorMinOrder") val vendorMinOrder: Double? = null,
    @SerializedName("DefaultView") val defaultView: String? = null,
    @SerializedName("Id") val id: Int? = null,
    @SerializedName("GridViewAvailable") val gridViewAvailable: Boolean? = null,
    @SerializedName("PromoText") val promoText: String? = null,
    @SerializedName("VendorNoticeColor") val vendorNoticeColor: String? = null
)
