/*
 * Forwards the edit-cart dialog's three requests (change an item, delete an item, toggle a
 * favourite) to a ShoppingCartRepository it creates itself. It returns each repository Single
 * unchanged, so the caller decides when to subscribe and on which threads.
 */
package com.app.foodmandu.mvpArch.feature.editShoppingCartDialog

import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.mvpArch.feature.repository.ShoppingCartRepository

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

class EditShoppingCartDialogInteractor {

    /**
     * Each interactor builds its own repository, and nothing outside this class can reach it.
     */
    private val shoppingCartRepository = ShoppingCartRepository()

    fun updateCartItem(
        token: String?,
        food: FoodCart,
        compositeDisposable: CompositeDisposable?
    ): Single<List<ShoppingCart>> {
        return shoppingCartRepository.changeCartItem(token, food, compositeDisposable)
    }

    fun deleteCartItem(
        token: String?,
        actionType: String?,
        shoppingCartItemId: String?,
        compositeDisposable: CompositeDisposable?
    ): Single<List<ShoppingCart>> {
        // actionType and shoppingCartItemId are not checked here. Any null value goes straight to
        // the repository.
        return shoppingCartRepository.deleteCartItem(
            token,
            actionType,
            shoppingCartItemId,
            compositeDisposable
        )
    }

    fun makeFoodFavouriteUnFavourite(
        token: String?,
        favouriteItem: FavouriteItem,
        compositeDisposable: CompositeDisposable?
    ): Single<GeneralSuccessResponse> {
        return shoppingCartRepository.makeFoodFavouriteUnFavourite(
            token,
            favouriteItem,
            compositeDisposable
        )
    }

}
