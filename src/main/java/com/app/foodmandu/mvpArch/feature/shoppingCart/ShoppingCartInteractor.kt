/*
 * Forwards cart fetch and delete requests unchanged to a ShoppingCartRepository that it owns, and
 * returns that repository's Singles. The token and the optional CompositeDisposable are passed
 * straight through.
 */
package com.app.foodmandu.mvpArch.feature.shoppingCart

import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.mvpArch.feature.repository.ShoppingCartRepository

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

class ShoppingCartInteractor {

    private val shoppingCartRepository = ShoppingCartRepository()

    fun getShoppingCart(token: String?, compositeDisposable: CompositeDisposable?): Single<List<ShoppingCart>>{
            return shoppingCartRepository.getShoppingCart(token, compositeDisposable)

    }
    fun deleteCarts(token: String, shoppingCartId: String?, compositeDisposable: CompositeDisposable?): Single<List<ShoppingCart>> {
            return shoppingCartRepository.deleteCarts(token, shoppingCartId, compositeDisposable)
    }
}
