/*
 * Maps five social-site string fields from JSON; each defaults to an empty string but stays
 * nullable, so readers must handle null.
 */
package com.app.foodmandu.model.response.appInfo

import com.google.gson.annotations.SerializedName

data class Social(
    @SerializedName("website")
    val website: String? = "",
    @SerializedName("facebook")
    val facebook: String? = "",
    @SerializedName("twitter")
    val twitter: String? = "",
    @SerializedName("instagram")
    val instagram: String? = "",
    @SerializedName("youtube")
    val youtube: String? = ""
)
