/*
 * Holds a user's profile as Gson reads it from JSON, with the "Addresses" array built into
 * Addresse objects.
 */
package com.app.foodmandu.model.response.userinfo

import com.google.gson.annotations.SerializedName

/**
 * Nothing has a default, so Gson leaves a missing key null, or zero for Int fields, rather than
 * rejecting it.
 */
data class UserInfoResponse(
        @SerializedName("Addresses")
    val userAddresses: List<Addresse>,
        @SerializedName("Email")
    val email: String,
        @SerializedName("FirstName")
    val firstName: String,
        @SerializedName("FullName")
    val fullName: String,
        @SerializedName("LastName")
    val lastName: String,
        @SerializedName("OrderHistoryCount")
    val orderHistoryCount: Int,
        @SerializedName("PhoneNumber")
    val phoneNumber: String,
        @SerializedName("RedeemableLoyaltyPoints")
    val redeemableLoyaltyPoints: Int,
        @SerializedName("TotalLoyaltyPoints")
    val totalLoyaltyPoints: Int,
        @SerializedName("UserId")
    val userId: Int,
        @SerializedName("UserName")
    val userName: String
)
