/*
 * Runs the server availability check for the attached view and calls reloadApplication when the
 * Single succeeds; the subscription is kept in compositeDisposable, and an error calls nothing on
 * the view.
 */
package com.app.foodmandu.feature.maintenanceMode

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.util.extensions.getSubscription

class MaintenanceModePresenter : BasePresenter<MaintenanceModeView>() {

    private val interactor = MaintenanceModeInteractor()

    fun checkServerAvailability() = ifViewAttached { viewInterface: MaintenanceModeView ->
        interactor.checkServerAvailability()
            ?.getSubscription()
            ?.subscribe({

                viewInterface.reloadApplication()

            }, {

            })
            ?.let { compositeDisposable?.add(it) }
    }

}
