/*
 * Holds one vendor entry from a favourites response as Gson decodes it from JSON, with each
 * property bound to its JSON key by @SerializedName rather than by its Kotlin name. Several
 * properties take names unlike their keys, so Address1 fills vendorLocation, Id fills VendorId and
 * VendorCoverImageName fills logo. The class only carries data, with no methods of its own. Code
 * that reads it uses these property names.
 */
package com.app.foodmandu.model.response.favourite

import com.google.gson.annotations.SerializedName

/**
 * Being a data class, equality and hashCode cover every property, so two items are equal only when
 * all fields match, including Distance, TotalCount and RowNo. BannerImageOne and BannerImageTwo
 * are typed Any, so Gson stores whatever JSON shape arrives: a string, a number as Double, a list,
 * a map or null. Callers must check the type before use. IsFavorite, IsFavouriteVendor and
 * IsVATApplicable are Int while the other flags are Boolean, so callers compare those three
 * against numbers.
 */
data class FavouriteResponseItem(
    @SerializedName("AcceptsDeliveryOrder")
    val acceptsDeliveryOrder: Boolean,
    @SerializedName("AcceptsTakeoutOrder")
    val acceptsTakeoutOrder: Boolean,
    @SerializedName("Address1")
    val vendorLocation: String,
    @SerializedName("Address2")
    val address2: String,
    @SerializedName("BannerImageOne")
    val bannerImageOne: Any,
    @SerializedName("BannerImageTwo")
    val bannerImageTwo: Any,
    @SerializedName("ClosingTime")
    val closingTime: String,
    @SerializedName("Cuisine")
    val cuisine: String,
    @SerializedName("CuisineTags")
    val cuisineTags: String,
    @SerializedName("DefaultView")
    val DefaultView: String,
    @SerializedName("Distance")
    val distance: Double,
    @SerializedName("GridViewAvailable")
    val GridViewAvailable: Boolean,
    @SerializedName("Id")
    val VendorId: Int,
    @SerializedName("IsFavorite")
    val isFavorite: Int,
    @SerializedName("IsFavouriteVendor")
    val isFavouriteVendor: Int,
    @SerializedName("IsFeaturedVendor")
    val isFeaturedVendor: Boolean,
    @SerializedName("IsVATApplicable")
    val isVATApplicable: Int,
    @SerializedName("IsVendorClosed")
    val isVendorClosed: Boolean,
    @SerializedName("LocationLat")
    val locationLat: Double,
    @SerializedName("LocationLng")
    val locationLng: Double,
    @SerializedName("MaxRecurringOrderDate")
    val MaxRecurringOrderDate: String,
    @SerializedName("MinimumOrderAmount")
    val MinimumOrderAmount: Double,
    @SerializedName("Name")
    val name: String,
    @SerializedName("OpeningHours")
    val openingHours: String,
    @SerializedName("OpeningTime")
    val openingTime: String,
    @SerializedName("PrevVendorId")
    val PrevVendorId: Int,
    @SerializedName("PromoText")
    val promoText: String,
    @SerializedName("RecurringOrderAvailable")
    val RecurringOrderAvailable: Boolean,
    @SerializedName("RecurringOrderAvailableDays")
    val RecurringOrderAvailableDays: String,
    @SerializedName("RowNo")
    val RowNo: Int,
    @SerializedName("ServiceCharge")
    val ServiceCharge: Double,
    @SerializedName("ShortName")
    val shortName: String,
    @SerializedName("TotalCount")
    val totalCount: Int,
    @SerializedName("VendorCloseLabel")
    val vendorCloseLabel: String,
    @SerializedName("VendorCoverImageName")
    val logo: String,
    @SerializedName("VendorImageName")
    val VendorImageName: String,
    @SerializedName("VendorKeyword")
    val vendorKeyword: String,
    @SerializedName("VendorListingWebImageName")
    val VendorListingWebImageName: String,
    @SerializedName("VendorLogoImageName")
    val VendorLogoImageName: String,
    @SerializedName("VendorLogoName")
    val VendorLogoName: String,
    @SerializedName("VendorLogoPath")
    val VendorLogoPath: String,
    @SerializedName("VendorLogoThumbPath")
    val VendorLogoThumbPath: String,
    @SerializedName("VendorNotice")
    val vendorNotice: String,
    @SerializedName("VendorRating")
    val vendorRating: Double,
    @SerializedName("VendorShortCut")
    val vendorShortCut: String,
    @SerializedName("VendorType")
    val vendorType: String
)
