/*
 * Drives the edit-cart dialog. Each public method runs only while a view is attached: it shows
 * loading, then chains the inherited token Single into the matching interactor call. On either
 * success or error it hides loading before calling the view's matching callback. The resulting
 * disposable joins the shared compositeDisposable, which the interactor also receives, so clearing
 * it stops in-flight requests.
 */
package com.app.foodmandu.mvpArch.feature.editShoppingCartDialog

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.util.extensions.getSubscription
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class EditShoppingCartDialogPresenter : BasePresenter<EditShoppingCartDialogView>() {

    /**
     * Internal rather than private, so code in the same module can reach the interactor.
     */
    internal val editShoppingCartDialogInteractor = EditShoppingCartDialogInteractor()

    fun updateCartItem(food: FoodCart) {
        // Mosby runs this action only when a view is attached. Otherwise the call does nothing and
        // no request is sent.
        ifViewAttached(object : MvpBasePresenter.ViewAction<EditShoppingCartDialogView>{
            override fun run(view: EditShoppingCartDialogView) {
                view.showLoading()

                // The interactor runs only after the token emits. If getting the token fails,
                // flatMap skips the interactor call.
                getSubscription(token.flatMap {
                    editShoppingCartDialogInteractor.updateCartItem(it, food, compositeDisposable)
                })
                    ?.subscribe({
                        // Loading is hidden first in both branches, so the view reacts to the
                        // result with the spinner already gone.
                        view.hideLoading()
                        view.updateItemChangeSuccess(it)
                    }, {
                        view.hideLoading()
                        // The throwable's message can be null, and the failure callbacks accept
                        // null.
                        view.updateItemChangeFailed(it.message)
                    })?.also {
                        // If compositeDisposable is null, the subscription is not tracked.
                        compositeDisposable?.add(it)
                    }
            }
        })
    }

    /**
     * actionType goes unchanged to the interactor.
     */
    fun deleteCartItem(actionType: String, shoppingCartItemId: String?) {
        ifViewAttached(object : MvpBasePresenter.ViewAction<EditShoppingCartDialogView>{
            override fun run(view: EditShoppingCartDialogView) {
                view.showLoading()

                getSubscription(token.flatMap {
                    editShoppingCartDialogInteractor.deleteCartItem(it, actionType, shoppingCartItemId, compositeDisposable)
                })
                    ?.subscribe({
                        view.hideLoading()
                        view.deleteCartItemSuccess(it)
                    }, {
                        view.hideLoading()
                        view.deleteCartItemFailure(it.message)
                    })?.also {
                        compositeDisposable?.add(it)
                    }
            }
        })
    }

    /**
     * Same flow as updateCartItem, but success delivers a GeneralSuccessResponse instead of a cart
     * list.
     */
    fun makeFoodFavouriteUnFavourite(favouriteItem: FavouriteItem) {
        ifViewAttached(object : MvpBasePresenter.ViewAction<EditShoppingCartDialogView>{
            override fun run(view: EditShoppingCartDialogView) {
                view.showLoading()

                getSubscription(token.flatMap {
                    editShoppingCartDialogInteractor.makeFoodFavouriteUnFavourite(it, favouriteItem, compositeDisposable)
                })
                    ?.subscribe({
                        view.hideLoading()
                        view.makeFoodFavouriteUnFavouriteSuccess(it)
                    }, {
                        view.hideLoading()
                        view.makeFoodFavouriteUnFavouriteFailed(it.message)
                    })?.also {
                        compositeDisposable?.add(it)
                    }
            }
        })
    }

}
