/*
 * Runs the home screen's network requests and hands their results to HomeView. Each public method
 * acts only while a view is attached, through Mosby's ifViewAttached. It wraps an interactor
 * Single with getSubscription and subscribes with either a view callback or a logging consumer.
 * The resulting Disposable goes into the shared compositeDisposable. Requests that need
 * authentication first resolve the inherited token Single and flatMap it into the call.
 */
package com.app.foodmandu.feature.bottomNav.home

import android.location.Location
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.request.LogAction
import com.app.foodmandu.util.extensions.getSubscription
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction

class HomePresenter : BasePresenter<HomeView>() {

    val homeInteractor = HomeInteractor()

    fun logHomeClick(logAction: LogAction) {
        ifViewAttached(ViewAction { view ->
            run {
                // The !! makes a null token throw inside flatMap, and RxJava delivers that
                // exception to LogClickErrorConsumer as an error.
                getSubscription(token.flatMap { t -> homeInteractor.logClickAction(t!!, logAction) })
                        ?.subscribe(LogClickSuccessConsumer, LogClickErrorConsumer)
                        ?.let { compositeDisposable?.add(it) }
            }
        })
    }

    fun getAppInfo() {
        ifViewAttached(ViewAction { view ->
            run {
                // If getSubscription returns null, nothing is subscribed and nothing is added to
                // compositeDisposable.
                getSubscription(homeInteractor.appInfo)
                        ?.subscribe({ view.populateAppInfo(it) }, AppInfoErrorConsumer)
                        ?.let { compositeDisposable?.add(it) }
            }
        })
    }

    fun getSynevikCredentials() {
        ifViewAttached(ViewAction { view ->
            run {
                getSubscription(homeInteractor.synevikCredentials)
                        ?.subscribe({ view.populateSynevikCredentials(it) }, SynevikErrorConsumer)
                        ?.let { compositeDisposable?.add(it) }
            }
        })
    }

    fun callCityStatus(location: Location) {
        ifViewAttached(ViewAction { view ->
            run {
                // Unlike logHomeClick, a null token is passed through unchecked, and
                // compositeDisposable is also handed to the repository.
                getSubscription(token.flatMap { t -> homeInteractor.callCityStatus(t, location, compositeDisposable) })
                        ?.subscribe({ view.populateCityStatus(it) }, CityStatusErrorConsumer)
                        ?.let { compositeDisposable?.add(it) }
            }
        })
    }

    fun getOutOfService() {
        ifViewAttached(ViewAction { view ->
            run {
                getSubscription(homeInteractor.outOfService)
                        ?.subscribe({ view.populateOutOfService(it) }, OutOfServiceErrorConsumer)
                        ?.let { compositeDisposable?.add(it) }
            }
        })
    }
}
