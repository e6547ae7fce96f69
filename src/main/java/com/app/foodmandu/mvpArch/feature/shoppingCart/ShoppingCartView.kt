/*
 * Callbacks through which ShoppingCartPresenter shows a cart list or reports a failed load or
 * delete.
 */
package com.app.foodmandu.mvpArch.feature.shoppingCart

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.ShoppingCart

interface ShoppingCartView : BaseView {

    fun populateCartSuccess(datalist: ArrayList<ShoppingCart>)
    fun populateCartError()

}
