/*
 * Screen callbacks that the order history detail presenter drives. Each reorder step ends by
 * calling one of these, and the message methods take string resource ids.
 */
package com.app.foodmandu.feature.orderHistory.orderHistoryDetail

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.ShoppingCart

interface OrderHistoryDetailView : BaseView {

    fun checkItemInBasket()
    fun showVendorUnavailableMessage(msgId :Int?)
    fun showNoItems(msgId :Int?)

    fun showItemInBaskedUI(shoppingCart: ShoppingCart?)
    fun callReorder()
    fun doReorder()
    fun navigateToBasket(unavailableItems:ArrayList<String>?,vendorId:String?)
}
