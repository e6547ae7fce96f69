/*
 * Forwards checkout-configuration requests for a cart and address to a CheckOutRepository it
 * creates itself. It returns the repository's Single unchanged.
 */
package com.app.foodmandu.feature.cart.checkout

import com.app.foodmandu.feature.shared.repository.CheckOutRepository
import com.app.foodmandu.model.checkout.CheckoutConfig

import io.reactivex.Single

class CheckoutInteractor {

    private val checkOutRepository = CheckOutRepository()

    fun checkoutConfiguration(cartId: Int, addressId: Int): Single<CheckoutConfig> {
      return checkOutRepository.checkoutConfiguration(cartId,addressId)
    }

}
