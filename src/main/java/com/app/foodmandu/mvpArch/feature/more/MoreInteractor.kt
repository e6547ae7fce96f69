/*
 * Passes the app-info request through to a MoreRepository that it creates itself, returning the
 * Single without subscribing to it.
 */
package com.app.foodmandu.mvpArch.feature.more

import com.app.foodmandu.model.AppInfo
import com.app.foodmandu.mvpArch.feature.repository.MoreRepository
import io.reactivex.Single

class MoreInteractor {

    private val moreRepository = MoreRepository()

    fun getAppInfo():Single<AppInfo> = moreRepository.getAppInfo()
}
