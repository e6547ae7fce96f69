package com.app.foodmandu.model.checkout

import com.google.gson.annotations.SerializedName

/**
 * A saved address as checkout/checkoutconfig gives it (Addresses): the profile address keys plus
 * whether the vendor delivers there (Available), and if not why (UnavailableMsg, shown in
 * MsgTextColor).
 */
class UserAddress(
    @SerializedName("Id")
    val id: Int? = null,
    @SerializedName("UserId")
    val userId: Int = 0,
    @SerializedName("FirstName")
    val firstName: String? = null,
    @SerializedName("LastName")
    val lastName: String? = null,
    @SerializedName("FullName")
    val fullName: String? = null,
    @SerializedName("Email")
    val email: String? = null,
    @SerializedName("Organization")
    val organization: String? = null,
    @SerializedName("Address1")
    val address1: String? = null,
    @SerializedName("Address2")
    val address2: String? = null,
    @SerializedName("Phone1")
    val phone1: String? = null,
    @SerializedName("Phone2")
    val phone2: String? = null,
    @SerializedName("LocationLat")
    val locationLat: Double = 0.0,
    @SerializedName("LocationLng")
    val locationLng: Double = 0.0,
    @SerializedName("AddressLabel")
    val addressLabel: String? = null,
    @SerializedName("IsDefault")
    var isDefault: Boolean = false,
    @SerializedName("Available")
    val available: Boolean = false,
    @SerializedName("UnavailableMsg")
    val unavailableMsg: String? = null,
    @SerializedName("MsgTextColor")
    val msgTextColor: String? = null
)
