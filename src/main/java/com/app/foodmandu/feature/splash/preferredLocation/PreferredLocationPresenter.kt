/*
 * Requests the serving-restaurant count for a location and forwards the outcome to the attached
 * view. The request starts only while a view is attached. The subscription's disposable is stored
 * in the base presenter's compositeDisposable.
 */
package com.app.foodmandu.feature.splash.preferredLocation

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.util.extensions.getSubscription
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import io.reactivex.functions.Consumer

class PreferredLocationPresenter : BasePresenter<PreferredLocationView>() {
    private val interactor = PreferredLocationInteractor()

    fun servingRestaurantCount(locationLat: String?, locationLng: String?) {
        ifViewAttached(object : MvpBasePresenter.ViewAction<PreferredLocationView> {
            override fun run(view: PreferredLocationView) {
                val subscription = interactor.servingRestaurantCount(locationLat, locationLng).getSubscription()
                // If getSubscription returns null, nothing is subscribed and the view gets no
                // callback. On error, only the throwable's message reaches the view.
                subscription?.subscribe(Consumer { servingRestaurant ->
                    view.populateServingRestaurantCount(servingRestaurant)
                }, Consumer { throwable->
                    view.servingRestaurantCountError(throwable?.message)
                })?.let { compositeDisposable?.add(it) }
            }
        })
    }
}
