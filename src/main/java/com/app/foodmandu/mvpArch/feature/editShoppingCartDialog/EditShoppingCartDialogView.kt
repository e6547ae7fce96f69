/*
 * Callbacks the presenter calls when a request ends, one success and one failure per action.
 * Failures receive a message that may be null. showLoading and hideLoading come from BaseView.
 */
package com.app.foodmandu.mvpArch.feature.editShoppingCartDialog

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.response.GeneralSuccessResponse

interface EditShoppingCartDialogView : BaseView {

    fun updateItemChangeSuccess(response: List<ShoppingCart>?)

    fun updateItemChangeFailed(message: String?)

    fun deleteCartItemSuccess(response: List<ShoppingCart>?)

    fun deleteCartItemFailure(message: String?)

    fun makeFoodFavouriteUnFavouriteSuccess(response: GeneralSuccessResponse?)

    fun makeFoodFavouriteUnFavouriteFailed(message: String?)

}
