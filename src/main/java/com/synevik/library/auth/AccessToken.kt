/*
 * Holds a bearer token with an optional domain, a lifetime in seconds and its issue time in epoch
 * milliseconds, and decides expiry from the whole seconds that have passed. Equality and hashing
 * use all four values, so two tokens with the same string but different issue times are unequal.
 */
package com.synevik.library.auth

class AccessToken(private var domain: String? = null,
                  private val token: String,
                  private var lifetimeSeconds: Int = 0,
                  private val issuedAt: Long = System.currentTimeMillis()) {

    fun getDomain(): String? = domain

    fun setDomain(domain: String?) {
        this.domain = domain
    }

    fun getToken(): String = token

    /**
     * Integer division truncates, so with a lifetime of 60 the token counts as expired only once
     * 61000 ms have passed; the default lifetime of 0 expires after one full second.
     */
    val isExpired: Boolean
        get() = (System.currentTimeMillis() - issuedAt) / 1000 > lifetimeSeconds

    override fun toString(): String {
        return "Bearer $token"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccessToken) return false

        if (domain != other.domain) return false
        if (token != other.token) return false
        if (this.lifetimeSeconds != other.lifetimeSeconds) return false
        if (this.issuedAt != other.issuedAt) return false

        return true
    }

    override fun hashCode(): Int {
        var result = if (domain != null) domain.hashCode() else 0
        result = 31 * result + token.hashCode()
        result = 31 * result + lifetimeSeconds
        result = 31 * result + issuedAt.hashCode()
        return result
    }
}
