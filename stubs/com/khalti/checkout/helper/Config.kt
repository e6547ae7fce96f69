// Stand-in for the wallet checkout SDK's Config (com.khalti.checkout.helper), written for this project.
package com.khalti.checkout.helper

/**
 * What a checkout pays for: the merchant's public key, the product, the amount in the smallest
 * currency unit, and who hears the outcome. No checkout here is paid, so only the listener is kept.
 */
class Config private constructor(val listener: OnCheckOutListener) {

    /** Fields the wallet sends back with a confirmation; no checkout here confirms. */
    fun setAdditionalData(additionalData: Map<String, String>?) {}

    /** The product's page, shown on the wallet's sheet; no sheet shows here. */
    fun setProductUrl(productUrl: String?) {}

    class Builder(
        publicKey: String,
        productIdentity: String,
        productName: String,
        amount: Long,
        private val listener: OnCheckOutListener
    ) {
        fun build() = Config(listener)
    }
}
