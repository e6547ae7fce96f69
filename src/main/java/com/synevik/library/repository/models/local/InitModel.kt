package com.synevik.library.repository.models.local

/**
 * The organisation, application id and secret given to SyneVik.initialize; stored as JSON by
 * ClientStoreImpl.
 */
data class InitModel(
    val domain: String,
    val appId: Int,
    val secret: String
) {
    /** The product sent in the Authorization header is the application. */
    val productId: Int
        get() = appId
}
