/*
 * Callbacks HomePresenter calls with each request's result; only populateAppInfo requires a
 * non-null value, while the other three accept null.
 */
package com.app.foodmandu.feature.bottomNav.home

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.AppInfo
import com.app.foodmandu.model.SyneVikCredentials
import com.app.foodmandu.model.cityStatus.CityStatus
import com.app.foodmandu.model.response.HomeInfo

interface HomeView:BaseView {
    fun populateAppInfo(appInfo: AppInfo)

    fun populateSynevikCredentials(syneVikCredentials: SyneVikCredentials?)

    fun populateCityStatus(cityStatus: CityStatus?)

    fun populateOutOfService(homeInfo: HomeInfo?)
}
