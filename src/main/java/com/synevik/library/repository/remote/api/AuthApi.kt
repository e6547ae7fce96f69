package com.synevik.library.repository.remote.api

import com.synevik.library.repository.models.remote.auth.NAuthResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Token calls on https://<org>.synevik.com, made synchronously from RequestInterceptor.
 */
interface AuthApi {

    /**
     * Issues a token pair for the customer known by its user id (userId) or, for an anonymous
     * customer, by its visitor id. The headers carry the application's product/secret
     * Authorization. Null fields are left out.
     */
    @FormUrlEncoded
    @POST("api/v1/auth/token")
    fun authorize(
        @Field("organization") domain: String,
        @Field("userId") userModelId: String?,
        @Field("visitorId") visitorId: Int?,
        @Field("companyId") companyId: Int,
        @HeaderMap headers: Map<String, String>
    ): Call<NAuthResponse>

    /** Trades a refresh token for a new token pair; the headers carry the expired access token. */
    @FormUrlEncoded
    @POST("api/v1/auth/refresh")
    fun refresh(
        @Field("refreshToken") refreshToken: String,
        @HeaderMap headers: Map<String, String>
    ): Call<NAuthResponse>
}
