/*
 * Thin pass-through between HomePresenter and HomeRepository: each member returns the repository's
 * Single unchanged, adding no mapping, caching or threading. The repository is created once per
 * interactor and kept for its lifetime. The read-only values are custom getters, so every access
 * reads the repository's property again rather than a stored value.
 */
package com.app.foodmandu.feature.bottomNav.home

import android.location.Location
import com.app.foodmandu.feature.shared.repository.HomeRepository
import com.app.foodmandu.model.AppInfo
import com.app.foodmandu.model.SyneVikCredentials
import com.app.foodmandu.model.cityStatus.CityStatus
import com.app.foodmandu.model.request.LogAction
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.response.HomeInfo
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

class HomeInteractor {
    private val homeRepository: HomeRepository = HomeRepository()

    fun logClickAction(token: String, logAction: LogAction): Single<GeneralSuccessResponse> {
        return homeRepository.logClickAction(token, logAction)
    }

    val appInfo: Single<AppInfo> get() {
        return homeRepository.appInfo
    }

    val synevikCredentials: Single<SyneVikCredentials> get() {
        return homeRepository.synevikCredentials
    }

    /**
     * The nullable token and the presenter's disposable container are passed on exactly as given.
     */
    fun callCityStatus(token: String?, location: Location, compositeDisposable: CompositeDisposable?): Single<CityStatus> {
        return homeRepository.callCityStatus(token, location, compositeDisposable)
    }

    val outOfService: Single<HomeInfo> get() {
        return homeRepository.outOfService
    }
}
