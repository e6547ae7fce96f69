/*
 * Gson request body whose keys are written verbatim, including lower-case p in Newpassword; only
 * oldPassword is non-null.
 */
package com.app.foodmandu.model.changePassword

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(
        @SerializedName("OldPassword")
        val oldPassword:String,
        @SerializedName("Newpassword")
        val newPassword:String?,
        @SerializedName("ConfirmPassword")
        val confirmPassword:String?
)
