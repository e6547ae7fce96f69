/*
 * Adds an Authorization header to every request passing through it, built from the stored init
 * model's product id and secret.
 */
package com.synevik.library.interceptors

import com.synevik.library.auth.AppSettings
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

internal class HeaderInterceptor(private val secureRepository: AppSettings) : BaseInterceptor() {

    @Throws(IOException::class)
    override fun buildResponse(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val initModel = secureRepository.getInitModel()
        // When no init model is saved, the header is still sent, with default values in both
        // fields.
        val authValue = "Bearer product=\"${initModel?.productId ?: 0}\" secret=\"${initModel?.secret ?: ""}\""

        return chain.proceed(
                request.newBuilder()
                        .addHeader("Authorization", authValue)
                        .method(request.method(), request.body())
                        .build()
        )
    }

}
