/*
 * Fetches the shopping carts and deletes a cart, reporting each outcome to a ShoppingCartView.
 * Both calls flatMap the inherited token into a ShoppingCartInteractor request, subscribe through
 * getSubscription, and keep the Disposable in compositeDisposable, which the interactor also
 * receives.
 */
package com.app.foodmandu.mvpArch.feature.shoppingCart

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.util.extensions.getSubscription

class ShoppingCartPresenter : BasePresenter<ShoppingCartView>() {

    private val shoppingCartInteractor: ShoppingCartInteractor =
        ShoppingCartInteractor()


    fun getShoppingCart() {
        ifViewAttached { view ->
            token.flatMap { token ->
                shoppingCartInteractor.getShoppingCart(
                    token,
                    compositeDisposable
                )
            }.getSubscription()?.subscribe({
                view.hideLoading()
                // The cast requires the emitted List to actually be an ArrayList, because the view
                // contract takes ArrayList.
                view.populateCartSuccess(it as ArrayList<ShoppingCart>)
            }, {
                view.hideLoading()
                view.populateCartError()
            })?.let {
                // The Disposable is only added when getSubscription returned non-null, and it is
                // cancelled whenever compositeDisposable is cleared or disposed.
                compositeDisposable?.add(
                    it
                )
            }
        }
    }


    /**
     * shoppingCartId may be null and is passed on unchanged. On success, the list the delete emits
     * goes through populateCartSuccess, the same path as a fresh load.
     */
    fun deleteCarts(shoppingCartId : String?) {
        ifViewAttached { view ->
            token.flatMap { token ->
                shoppingCartInteractor.deleteCarts(
                    token, shoppingCartId, compositeDisposable
                )
            }.getSubscription()?.subscribe({
                view.hideLoading()
                view.populateCartSuccess(it as ArrayList<ShoppingCart>)
            }, {
                view.hideLoading()
                view.populateCartError()
            })?.let {
                compositeDisposable?.add(
                    it
                )
            }
        }
    }


}
