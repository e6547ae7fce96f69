/*
 * Drives the cart dialog: changing a cart item and toggling a food's favourite state, each
 * reported to a ShoppingCartDialogView. Both methods show loading, flatMap the inherited token
 * into a ShoppingCartDialogInteractor call, subscribe through getSubscription and store the
 * Disposable in compositeDisposable. Success hides loading and passes the emitted value on.
 * Failure passes only the throwable's message, which can be null.
 */
package com.app.foodmandu.mvpArch.feature.shoppingCartDialog

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.util.extensions.getSubscription

class ShoppingCartDialogPresenter : BasePresenter<ShoppingCartDialogView>() {

    private val shoppingCartDialogInteractor =
        ShoppingCartDialogInteractor()


    /**
     * food is sent as given, and the cart list emitted in response goes to cartItemChangeSuccess.
     */
    fun changeCartItem(food : FoodCart) {
        ifViewAttached { view ->
            view.showLoading()
            token.flatMap { token ->
                shoppingCartDialogInteractor.changeCartItem(
                    token, food, compositeDisposable
                )
            }.getSubscription()?.subscribe({
                view.hideLoading()
                view.cartItemChangeSuccess(it)
            }, {
                view.cartItemChangeFailed(it.message)
            })?.let {
                // Holding the Disposable here means the request is cancelled whenever
                // compositeDisposable is cleared or disposed.
                compositeDisposable?.add(
                    it
                )
            }
        }
    }

    /**
     * Uses the same flow as changeCartItem; only the interactor call and the view callbacks
     * differ.
     */
    fun makeFoodFavouriteUnFavourite(favouriteItem: FavouriteItem) {
        ifViewAttached { view ->
            view.showLoading()
            token.flatMap { token ->
                shoppingCartDialogInteractor.makeFoodFavouriteUnFavourite(
                    token, favouriteItem, compositeDisposable
                )
            }.getSubscription()?.subscribe({
                view.hideLoading()
                view.makeFoodFavouriteUnFavouriteSuccess(it)
            }, {
                view.hideLoading()
                view.makeFoodFavouriteUnFavouriteFailed(it.message)
            })?.let {
                compositeDisposable?.add(
                    it
                )
            }
        }
    }


}
