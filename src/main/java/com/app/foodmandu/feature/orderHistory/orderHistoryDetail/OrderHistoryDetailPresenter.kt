/*
 * Runs the reorder flow for an order history detail screen as a chain of steps, each ending in a
 * view callback. The steps are a vendor availability check, then a cart sync and local lookup that
 * lead either to a reorder or to showing the existing basket, and a cart deletion that leads to
 * callReorder. Every step runs only while a view is attached and shows loading first. Rx
 * subscriptions are added to the composite disposable, while the reorder itself reports back
 * through a CartChangeListener.
 */
package com.app.foodmandu.feature.orderHistory.orderHistoryDetail

import com.app.foodmandu.R
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.feature.shared.repository.CartChangeListener
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.viewModel.reorder.Reorder
import com.app.foodmandu.util.extensions.getSubscription

class OrderHistoryDetailPresenter : BasePresenter<OrderHistoryDetailView>() {
    val detailInteractor = OrderHistoryDetailInteractor()
    fun proceedReorder(vendorId: String) {
        ifViewAttached { view ->
            view.showLoading()
            // Any emitted value counts as available, and any error is shown as the vendor being
            // unavailable.
            detailInteractor.checkVendorAvailability(vendorId).getSubscription()?.subscribe({
                view.hideLoading()
                view.checkItemInBasket()
            }, {
                view.hideLoading()
                view.showVendorUnavailableMessage(R.string.txtVendorUnavailable)
            })?.let { getCompositeDisposable()?.add(it) }
        }
    }

    fun syncShoppingCart(vendorId: String?) {
        ifViewAttached { view ->
            view.showLoading()
            // The returned disposable is added to the composite disposable, so this sync is
            // cancelled with the others when the view detaches.
            detailInteractor.syncShoppingCart()?.getSubscription()?.subscribe({

                // The lookup runs only after the sync succeeds, so the local cart it checks is the
                // synced one.
                var cart =detailInteractor.findByRestaurantId(vendorId)

                // no local cart for this vendor: reorder directly, otherwise show the existing basket
                if (cart == null) {
                    view.hideLoading()
                    view.doReorder()
                }else{
                    view.hideLoading()
                    view.showItemInBaskedUI(cart)

                }
            }, {
                // sync errors are ignored
            })?.let { getCompositeDisposable()?.add(it) }
        }

    }

    fun doReorder(foodList: List<Food>?, vendorId: String?) {
        ifViewAttached {
            it.showLoading()
            detailInteractor.reorderItemsc(foodList,object :CartChangeListener{
                // The listener uses the view captured when doReorder ran, and this call is not
                // added to the composite disposable.
                override fun onSuccess(reorder:Reorder) {
                    it.hideLoading()
                    it.navigateToBasket(reorder.unavailableItems, vendorId)

                }

                override fun onError() {
                    it.showNoItems(R.string.txtNoReorder)
                    it.hideLoading()
                }

            })
        }
    }
    fun deleteExistingCart(restaurantId: String?) {
        ifViewAttached { view ->
            if (!view.hasNetworkAndShowMessage()) return@ifViewAttached
            view.showLoading()
            detailInteractor.deleteCart(restaurantId)?.getSubscription()
                ?.subscribe({
                    view.callReorder()
                }, {
                    view.errorsDialog(it.message)
                })?.let {
                    getCompositeDisposable()?.add(it)
                }
        }
    }
}
