/*
 * Contract for the checkout screen: populateData receives a loaded CheckoutConfig, and
 * onCheckoutConfigError receives the failure message, which may be null.
 */
package com.app.foodmandu.feature.cart.checkout

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.checkout.CheckoutConfig

interface CheckoutView : BaseView {
    fun populateData(checkoutConfig: CheckoutConfig)
    fun onCheckoutConfigError(message: String?)
}
