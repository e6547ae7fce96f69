/*
 * Holds one vendor entry as read by Gson, with every field nullable so that a key missing from the
 * JSON leaves null rather than failing. Each @SerializedName ties a Kotlin property to the exact
 * JSON key, which may differ from the property name. The @Expose marks only take effect when the
 * Gson instance is built with excludeFieldsWithoutExposeAnnotation. In that case a field without
 * the mark is neither read nor written.
 */
package com.app.foodmandu.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CategoryResult {

    /**
     * Boolean? gives three states: true, false, or null when the key is absent. Callers must treat
     * null separately from false.
     */
    @SerializedName("AcceptsDeliveryOrder")
    @Expose
    var acceptsDeliveryOrder: Boolean? = null
    @SerializedName("AcceptsTakeoutOrder")
    @Expose
    var acceptsTakeoutOrder: Boolean? = null
    @SerializedName("Address1")
    @Expose
    var address1: String? = null
    @SerializedName("Address2")
    @Expose
    var address2: String? = null
    /**
     * Declared as Any?, so Gson's object adapter picks the runtime type from the JSON. A string
     * arrives as String, a number as Double, an object as a map and an array as a list. Callers
     * must check the type before use.
     */
    @SerializedName("BannerImageOne")
    @Expose
    var bannerImageOne: Any? = null
    @SerializedName("BannerImageTwo")
    @Expose
    var bannerImageTwo: Any? = null
    @SerializedName("ClosingTime")
    @Expose
    var closingTime: String? = null
    @SerializedName("Cuisine")
    @Expose
    var cuisine: String? = null
    @SerializedName("CuisineTags")
    @Expose
    var cuisineTags: String? = null
    @SerializedName("DefaultView")
    @Expose
    var defaultView: String? = null
    /**
     * A JSON integer such as 3 is read here as 3.0.
     */
    @SerializedName("Distance")
    @Expose
    var distance: Double? = null
    @SerializedName("GridViewAvailable")
    @Expose
    var gridViewAvailable: Boolean? = null
    @SerializedName("Id")
    @Expose
    var id: Int? = null
    @SerializedName("IsFavorite")
    var isFavorite: Int? = null
    /**
     * Typed Int although the key reads as a flag, so the JSON must carry a number here; a JSON
     * true or false makes Gson's parse throw.
     */
    @SerializedName("IsFavouriteVendor")
    @Expose
    var isFavouriteVendor: Int? = null
    @SerializedName("IsFeaturedVendor")
    @Expose
    var isFeaturedVendor: Boolean? = null
    @SerializedName("IsVATApplicable")
    @Expose
    var isVATApplicable: Int? = null
    @SerializedName("IsVendorClosed")
    @Expose
    var isVendorClosed: Boolean? = null
    @SerializedName("LocationLat")
    @Expose
    var locationLat: Double? = null
    @SerializedName("LocationLng")
    @Expose
    var locationLng: Double? = null
    @SerializedName("MaxRecurringOrderDate")
    @Expose
    var maxRecurringOrderDate: String? = null
    @SerializedName("MinimumOrderAmount")
    @Expose
    var minimumOrderAmount: Double? = null
    @SerializedName("Name")
    @Expose
    var name: String? = null
    @SerializedName("OpeningHours")
    @Expose
    var openingHours: String? = null
    @SerializedName("OpeningTime")
    @Expose
    var openingTime: String? = null
    @SerializedName("PrevVendorId")
    @Expose
    var prevVendorId: Int? = null
    @SerializedName("PromoText")
    @Expose
    var promoText: String? = null
    @SerializedName("RecurringOrderAvailable")
    @Expose
    var recurringOrderAvailable: Boolean? = null
    @SerializedName("RecurringOrderAvailableDays")
    @Expose
    var recurringOrderAvailableDays: String? = null
    @SerializedName("RowNo")
    @Expose
    var rowNo: Int? = null
    @SerializedName("ServiceCharge")
    @Expose
    var serviceCharge: Double? = null
    @SerializedName("ShortName")
    @Expose
    var shortName: String? = null
    @SerializedName("TotalCount")
    @Expose
    var totalCount: Int? = null
    @SerializedName("VendorCloseLabel")
    @Expose
    var vendorCloseLabel: String? = null
    @SerializedName("VendorCoverImageName")
    @Expose
    var vendorCoverImageName: String? = null
    @SerializedName("VendorImageName")
    @Expose
    var vendorImageName: String? = null
    @SerializedName("VendorKeyword")
    @Expose
    var vendorKeyword: String? = null
    /**
     * The property reads the JSON key "Image", not a key matching its own name. Renaming the
     * property is safe, but changing the annotation string is not.
     */
    @SerializedName("Image")
    @Expose
    var vendorLogoImageName: String? = null
    @SerializedName("VendorLogoName")
    @Expose
    var vendorLogoName: String? = null
    @SerializedName("VendorLogoPath")
    @Expose
    var vendorLogoPath: String? = null
    @SerializedName("VendorLogoThumbPath")
    @Expose
    var vendorLogoThumbPath: String? = null
    @SerializedName("VendorNotice")
    @Expose
    var vendorNotice: String? = null
    @SerializedName("VendorRating")
    @Expose
    var vendorRating: Double? = null
    @SerializedName("VendorListingWebImageName")
    @Expose
    var vendorListingWebImageName: String? = null
    @SerializedName("VendorShortCut")
    @Expose
    var vendorShortCut: String? = null
    @SerializedName("VendorType")
    @Expose
    var vendorType: String? = null

}
