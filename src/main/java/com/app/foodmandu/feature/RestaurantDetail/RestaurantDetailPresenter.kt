/*
 * Drives the restaurant detail screen: it sets loading state on the attached RestaurantDetailView,
 * gets data through RestaurantDetailInteractor and posts favourite changes on the default
 * EventBus. Detail results go back through a listener the caller supplies, while the food menu
 * arrives as an RxJava Single whose subscription is kept in compositeDisposable. All view calls
 * are made inside ifViewAttached blocks or the Single's callbacks started from one.
 */
package com.app.foodmandu.feature.RestaurantDetail

import com.app.foodmandu.feature.http.FavouriteHttpService
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.appInfo.DeliverySchedule
import com.app.foodmandu.model.event.FavouriteVendorEvent
import com.app.foodmandu.model.listener.VendorDetailsHttpServiceListener
import com.app.foodmandu.util.extensions.getSubscription
import de.greenrobot.event.EventBus

class RestaurantDetailPresenter : BasePresenter<RestaurantDetailView>() {

    private val interactor = RestaurantDetailInteractor()

    fun getRestaurantDetails(
            restaurantId: String?,
            restaurantLocation: String?,
            listener: VendorDetailsHttpServiceListener,
            currentLatitude: Double,
            currentLongitude: Double) {

        // Only the loading indicator is shown here; the detail result itself goes to the listener,
        // not to this presenter.
        ifViewAttached { it.showLoading() }
        interactor.getRestaurantDetail(restaurantId, restaurantLocation, listener, currentLatitude, currentLongitude)
    }

    fun makeFavUnfav(isFav: Boolean?, restaurantId: String?) {

        // Nothing is sent or posted unless isFav is set and restaurantId is non-null and
        // non-empty.
        if (isFav != null && restaurantId != null && restaurantId.isNotEmpty()) {
            FavouriteHttpService.makeVendorFavouriteUnFavourite(isFav, restaurantId)
            // Posted right after the service call, without waiting for its outcome; toInt throws
            // if restaurantId is not a whole number.
            EventBus.getDefault().post(FavouriteVendorEvent(restaurantId.toInt()))
        }
    }

    fun getFoodMenu(restaurantId: String?, productListType: String?) {
        if (restaurantId == null) return
        ifViewAttached { view ->
            if (view.hasNetworkAndShowMessage()) {
                view.showLoading()
                getSubscription(interactor.getFoodMenu(restaurantId, productListType))?.subscribe(
                        { foodMenuVM ->
                            view.populateFoodMenuLayout(foodMenuVM)
                            view.hideLoading()
                        },
                        { e ->
                            view.hideLoading()
                            // e.message can be null and is passed on as it is.
                            view.errorsDialog(e.message)
                        })?.let {
                    compositeDisposable?.add(it)
                }
            }
        }
    }

    fun getDeliveryScheduleByTargetId(targetId: Int?): DeliverySchedule? {
        return interactor.getDeliveryScheduleByTargetId(targetId)
    }
}
