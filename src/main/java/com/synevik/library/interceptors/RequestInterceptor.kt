/*
 * Makes sure every request carries an access token and gets one when needed. buildResponse reuses
 * the stored token while it is valid. It refreshes the token when it has expired and a refresh
 * token exists, and otherwise authorizes from scratch. New tokens are saved through storeTokens
 * before the request proceeds. The refreshing flag is shared by both network paths, and each waits
 * on it before calling the API.
 */
package com.synevik.library.interceptors

import com.synevik.library.auth.AccessToken
import com.synevik.library.auth.AppSettings
import com.synevik.library.prefs.DomainStore
import com.synevik.library.repository.models.remote.auth.NAuthResponse
import com.synevik.library.repository.remote.api.AuthApi
import com.synevik.library.session.CacheStore
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

internal class RequestInterceptor(
        private val api: AuthApi,
        private val domainRepository: DomainStore,
        val customerRepository: CacheStore,
        val secureRepository: AppSettings
) : BaseInterceptor() {

    /**
     * Checked by fetchAuthResponse and refreshAuth, which poll it once a second; both set it to
     * false after a successful call.
     */
    private val refreshing = AtomicBoolean(false)

    @Throws(IOException::class, InterruptedException::class)
    override fun buildResponse(chain: Interceptor.Chain): Response {
        val currentToken = secureRepository.getToken()
        // Example: an expired stored token with a saved refresh token goes through refreshAuth.
        // With no refresh token saved, or with no token at all, a full authorize runs.
        val authToken = when {
            currentToken == null -> storeTokens(fetchAuthResponse())
            currentToken.isExpired -> when (val refreshToken = secureRepository.getRefreshToken()) {
                null -> storeTokens(fetchAuthResponse())
                else -> storeTokens(refreshAuth(refreshToken, currentToken))
            }
            else -> currentToken
        }

        val request = chain.request()
        return chain.proceed(
                request.newBuilder()
                        .addHeader("Authorization", authToken?.toString() ?: "")
                        .method(request.method(), request.body())
                        .build()
        )
    }

    private fun fetchAuthResponse(): NAuthResponse? {
        while (refreshing.get()) {
            Thread.sleep(1000)
        }
        val domain = domainRepository.getDomain() ?: throw RuntimeException("Domain not found")
        val userModelId = customerRepository.userModelId
        val (companyId, isOnlyVisitorEnabled) = customerRepository.deviceLiveInfo

        // A known user model sends no visitor id unless the device info says visitor-only mode is
        // on; in every other case the cached userId is sent as the visitor id.
        val visitorId = if (userModelId != null && !isOnlyVisitorEnabled) {
            null
        } else {
            customerRepository.userId
        }

        val initModel = secureRepository.getInitModel()
        val authValue = "Bearer product=\"${initModel?.productId ?: 0}\" secret=\"${initModel?.secret ?: ""}\""
        var authRes: NAuthResponse? = null

        try {
            val response = api.authorize(
                    domain,
                    userModelId,
                    visitorId,
                    companyId,
                    mapOf("Authorization" to authValue)
            ).execute()
            authRes = response.body()
            refreshing.set(false)
        } catch (e: Exception) {
            e.printStackTrace()
            throw IOException(e)
        }
        return authRes
    }

    private fun refreshAuth(refreshToken: AccessToken, currentToken: AccessToken): NAuthResponse? {
        while (refreshing.get()) {
            Thread.sleep(1000)
        }
        var authRes: NAuthResponse? = null
        try {
            authRes = api.refresh(refreshToken.getToken(), mapOf("Authorization" to currentToken.toString())).execute().body()
            when (authRes) {
                // A missing body counts as a failure, so it falls into the catch below and a full
                // authorize is tried instead.
                null -> throw IllegalStateException()
                else -> refreshing.set(false)
            }
        } catch (e: Exception) {
            authRes = fetchAuthResponse()
        }
        return authRes
    }

    private fun storeTokens(response: NAuthResponse?): AccessToken? {
        val data = response?.data
        val customerId = response?.customerId

        val domain = domainRepository.getDomain() ?: throw RuntimeException("Domain not found")
        val token = when (data) {
            null -> null
            else -> AccessToken(domain, data.accessToken, data.expiresIn)
        }
        // The refresh token is stored with the same expiresIn as the access token.
        val refreshToken = data?.let { AccessToken(domain, it.refreshToken, it.expiresIn) }
        token?.let { secureRepository.saveToken(domain, it) }
        refreshToken?.let { secureRepository.saveRefreshToken(domain, it) }
        // When the response has a customerId, it replaces the cached userId that fetchAuthResponse
        // may send as the visitor id.
        customerId?.let { customerRepository.userId = it.toInt() }
        return token
    }
}
