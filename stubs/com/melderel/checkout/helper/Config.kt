// Stand-in for the wallet checkout SDK's Config (com.melderel.checkout.helper), written for this project.
package com.melderel.checkout.helper

/**
 * What a checkout pays for: the merchant's public key, the product, the amount in the smallest
 * currency unit, and who hears the outcome.
 */
class Config private constructor(
    val publicKey: String,
    val productIdentity: String,
    val productName: String,
    val amount: Long,
    val listener: OnCheckOutListener
) {

    var additionalData: Map<String, String>? = null

    var productUrl: String? = null

    class Builder(
        private val publicKey: String,
        private val productIdentity: String,
        private val productName: String,
        private val amount: Long,
        private val listener: OnCheckOutListener
    ) {
        fun build() = Config(publicKey, productIdentity, productName, amount, listener)
    }
}
