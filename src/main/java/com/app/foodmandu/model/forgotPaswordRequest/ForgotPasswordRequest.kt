/*
 * Holds one nullable email, serialized by Gson under the key "email".
 */
package com.app.foodmandu.model.forgotPaswordRequest

import com.google.gson.annotations.SerializedName

data class ForgotPasswordRequest(
        @SerializedName("email")
        val email: String?)
