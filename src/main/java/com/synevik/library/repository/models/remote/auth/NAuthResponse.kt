/*
 * Gson models of an auth answer: the token pair under "data" and the customer id beside it.
 */
package com.synevik.library.repository.models.remote.auth

import com.google.gson.annotations.SerializedName

/**
 * Answer of AuthApi.authorize/refresh: the token pair and the customer it was issued for.
 */
data class NAuthResponse(
    @SerializedName("data") val data: NAuthData? = null,
    @SerializedName("customerId") val customerId: Long? = null
)

/**
 * Absent keys leave both tokens as empty strings and expiresIn at 0.
 */
data class NAuthData(
    @SerializedName("accessToken") val accessToken: String = "",
    @SerializedName("refreshToken") val refreshToken: String = "",
    @SerializedName("expiresIn") val expiresIn: Int = 0
)
