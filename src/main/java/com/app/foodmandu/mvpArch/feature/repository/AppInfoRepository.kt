/*
 * Wraps the app-info API call in an RxJava Single. The request starts only when something
 * subscribes, and it runs again for each new subscriber. A successful response with a body is
 * emitted as the value, and every other outcome becomes an error.
 */
package com.app.foodmandu.mvpArch.feature.repository

import com.app.foodmandu.database.databaseManager.AppInfoDbManager
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.response.appInfo.AppInfoResponse
import com.app.foodmandu.util.extensions.getSubscription
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

class AppInfoRepository : BaseRepository() {

    private val appInfoDbManager = AppInfoDbManager()

    fun getAppInfo(token:String?,compositeDisposable: CompositeDisposable?): Single<AppInfoResponse> {
        return Single.create { event ->
            val subscription = getSubscription(getApiService()?.getAppInfo(token))
            subscription?.subscribe({
                if (it.isSuccessful && it.body() != null) {
                    event.onSuccess(it.body()!!)
                } else if (it.code() == 503) {
                    event.onError(Throwable("503"))
                } else {
                    val errorJson = it.errorBody()?.string()
                    event.onError(handleError(errorJson, it.code()))
                }
            }, {
                event.onError(Throwable())
            })
        }
    }
}
