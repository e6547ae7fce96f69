/*
 * Holds one saved address as Gson reads it from JSON. Each @SerializedName gives the capitalised
 * JSON key, so the Kotlin name can differ: "AddressLabel" fills addressTitle and "Id" fills
 * addressId.
 */
package com.app.foodmandu.model.response.userinfo

import com.google.gson.annotations.SerializedName

 /**
  * No property has a default, so Gson fills fields reflectively, and a key missing from the JSON
  * can leave a non-null String here null.
  */
 data class Addresse(
        @SerializedName("Address1")
    val address1: String,
        @SerializedName("Address2")
    val address2: String,
        @SerializedName("AddressLabel")
    val addressTitle: String,
        @SerializedName("Email")
    val email: String,
        @SerializedName("FirstName")
    val firstName: String,
        @SerializedName("FullName")
    val fullName: String,
        @SerializedName("Id")
    val addressId: Int,
        @SerializedName("IsDefault")
    val isDefault: Boolean,
        @SerializedName("LastName")
    val lastName: String,
        @SerializedName("LocationLat")
    val locationLat: Double,
        @SerializedName("LocationLng")
    val locationLng: Double,
        @SerializedName("Organization")
    val organization: String,
        @SerializedName("Phone1")
    val phone1: String,
        @SerializedName("Phone2")
    val phone2: String,
        @SerializedName("UserId")
    val userId: Int
)
