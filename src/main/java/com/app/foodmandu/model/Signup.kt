package com.app.foodmandu.model

import com.google.gson.annotations.SerializedName

/*
*  @SerializedName("Email") key pair value. Like Json key value pair in key "Email" value
*  will be appended.
* */
data class Signup (
    @SerializedName("Email")
    var email : String? = "",
    @SerializedName("Password")
    var password : String? = "",
    @SerializedName("ConfirmPassword")
    var confirmPassword : String? = "",
    @SerializedName("PhoneNumber")
    var PhoneNumber : String? = "",
    @SerializedName("FirstName")
    var firstName : String? = "",
    @SerializedName("LastName")
    var lastName : String? = "",
    @SerializedName("Platform")
    var platform : String? = " "
        )
