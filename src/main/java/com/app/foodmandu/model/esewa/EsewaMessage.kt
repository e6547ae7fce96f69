/*
 * Carries two optional message strings read from JSON, and can be passed on through Java
 * serialization.
 */
package com.app.foodmandu.model.esewa

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class EsewaMessage : Serializable {
    @SerializedName("technicalSuccessMessage")
    @Expose
    var technicalSuccessMessage: String? = null

    @SerializedName("successMessage")
    @Expose
    var successMessage: String? = null
}
