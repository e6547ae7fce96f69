/*
 * Rewrites each outgoing request to the stored domain and adds fixed SDK headers. Both failure
 * cases throw IOException, which BaseInterceptor turns into its error response instead of letting
 * the call fail.
 */
package com.synevik.library.interceptors

import com.synevik.library.prefs.DomainStore
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

internal class AuthInterceptor(
        private val domainRepository: DomainStore,
) : BaseInterceptor() {

    @Throws(IOException::class)
    override fun buildResponse(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val domain = domainRepository.getDomain()
                ?: throw IOException("wrong domain: null")

        // "_dps_" in the request URL is replaced by the stored domain
        val newUrl = request.url().toString().replace("_dps_", domain)
        // Parsing returns null when the URL text with the domain inserted is not a valid HTTP or
        // HTTPS URL.
        val url = HttpUrl.parse(newUrl)
                ?: throw IOException("wrong domain: $newUrl")

        return chain.proceed(
                request.newBuilder()
                        .addHeader("SDK-Version", "3.1.4")
                        .addHeader("User-Agent", "SDK android")
                        .addHeader("Connection", "close")
                        .url(url)
                        .build()
        )
    }
}
