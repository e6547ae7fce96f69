package com.synevik.library.repository.models.remote.customer

import com.google.gson.annotations.SerializedName

/**
 * Fields a wrapping SDK (e.g. a cross-platform plugin) reports about itself.
 */
data class NSDKSpecific(
    @SerializedName("platform") val platform: String? = null,
    @SerializedName("version") val version: String? = null
)
