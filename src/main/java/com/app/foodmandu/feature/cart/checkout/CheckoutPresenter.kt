/*
 * Requests the checkout configuration for a cart and address and reports it to the attached
 * CheckoutView. Nothing happens unless ifViewAttached supplies a view. That view is captured once
 * for both callbacks, and loading is hidden on success and on error before the result or message
 * is shown.
 */
package com.app.foodmandu.feature.cart.checkout

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.util.extensions.getSubscription

class CheckoutPresenter : BasePresenter<CheckoutView>() {

    private val interactor = CheckoutInteractor()

    fun checkoutConfig(cartId: Int, addressId: Int) {
        ifViewAttached {
            val viewRef = it
            viewRef.showLoading()
            interactor.checkoutConfiguration(cartId, addressId)
                .getSubscription()?.subscribe(
                    { data ->
                        viewRef.hideLoading()
                        viewRef.populateData(data)
                    },
                    { error ->
                        viewRef.hideLoading()
                        viewRef.onCheckoutConfigError(error.message)
                    }
                )?.let { disposable ->
                    compositeDisposable?.add(disposable)
                }
        }
    }
}
