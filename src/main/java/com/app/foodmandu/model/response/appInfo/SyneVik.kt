/*
 * Holds organisation, appId and secret strings read from JSON, each nullable with an empty
 * default.
 */
package com.app.foodmandu.model.response.appInfo

import com.google.gson.annotations.SerializedName

data class SyneVik(
    @SerializedName("organisation")
    val organisation: String? = "",
    @SerializedName("appId")
    val appId: String? = "",
    @SerializedName("secret")
    val secret: String? = ""
)
