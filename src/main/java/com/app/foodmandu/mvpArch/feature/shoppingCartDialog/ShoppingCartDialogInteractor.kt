/*
 * Forwards cart-item changes and favourite toggles to a ShoppingCartRepository it creates itself,
 * and returns the repository's Single unchanged. The caller's token and CompositeDisposable pass
 * straight through, so nothing here subscribes or disposes. The item change emits a list of
 * ShoppingCart; the favourite call emits a GeneralSuccessResponse.
 */
package com.app.foodmandu.mvpArch.feature.shoppingCartDialog

import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.mvpArch.feature.repository.ShoppingCartRepository
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

class ShoppingCartDialogInteractor {

    private val shoppingCartRepository =
        ShoppingCartRepository()

    fun changeCartItem(
        token: String?,
        food: FoodCart,
        compositeDisposable: CompositeDisposable?
    ): Single<List<ShoppingCart>> {
        return shoppingCartRepository.changeCartItem(token, food, compositeDisposable)
    }

    fun makeFoodFavouriteUnFavourite(
        token: String?,
        favouriteItem: FavouriteItem,
        compositeDisposable: CompositeDisposable?
    ): Single<GeneralSuccessResponse> {
        return shoppingCartRepository.makeFoodFavouriteUnFavourite(token, favouriteItem, compositeDisposable)
    }

}
