package com.app.foodmandu.model

import com.google.gson.annotations.SerializedName

/*
*@SerializedName: the JSON key of each field, e.g. "FullName" : "..."
 */
data class UpdateProfile(
    @SerializedName("FullName")
    var fullName : String? = "",
    @SerializedName("PhoneNumber")
    var phoneNumber: String = "",
    @SerializedName("Firstname")
    var firstName : String = "",
    @SerializedName("Lastname")
    var lastName : String = ""
)
