/*
 * Callbacks through which ShoppingCartDialogPresenter reports cart-item changes and favourite
 * toggles. Success receives the emitted value, failure the throwable's message, and both are
 * declared nullable.
 */
package com.app.foodmandu.mvpArch.feature.shoppingCartDialog

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.response.GeneralSuccessResponse

interface ShoppingCartDialogView : BaseView {

    fun cartItemChangeSuccess(response : List<ShoppingCart>?)
    fun cartItemChangeFailed(message : String?)
    fun makeFoodFavouriteUnFavouriteSuccess(response : GeneralSuccessResponse?)
    fun makeFoodFavouriteUnFavouriteFailed(message : String?)

}
