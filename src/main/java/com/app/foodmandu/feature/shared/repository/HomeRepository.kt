/*
 * Reads home-screen data as RxJava Singles, from the network through BaseRepository's apiService
 * and from local storage. The two network calls treat a response as success only when it is 2xx
 * and has a body. HTTP 503 becomes an error whose message is "503", so callers can tell an outage
 * apart. Other failures go through handleError. The three getters build a new Single on each
 * access; they read the database on subscription and fail when nothing is stored.
 */
package com.app.foodmandu.feature.shared.repository

import android.location.Location
import com.app.foodmandu.database.databaseManager.SyneVikDbManager
import com.app.foodmandu.database.databaseManager.OutOfServiceDbManager
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.AppInfo
import com.app.foodmandu.model.SyneVikCredentials
import com.app.foodmandu.model.cityStatus.CityStatus
import com.app.foodmandu.model.request.LogAction
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.response.HomeInfo
import com.app.foodmandu.util.extensions.getSubscription
import com.app.foodmandu.util.extensions.toJson
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

class HomeRepository : BaseRepository() {

    /**
     * Each repository instance holds its own database managers.
     */
    private val syneVikDbManager = SyneVikDbManager()
    private val outOfServiceDbManager = OutOfServiceDbManager()

    /**
     * The LogAction is sent to the server as JSON alongside the token.
     */
    fun logClickAction(token: String, logAction: LogAction): Single<GeneralSuccessResponse> {

        return Single.create { callback ->

            getSubscription(
                apiService
                    ?.logClickAction(token, logAction.toJson())
            )
                ?.subscribe({
                    val responseBody = it.body()

                    // A 2xx response with no body is routed to the error branch with its status
                    // code.
                    if (it.isSuccessful && responseBody != null) {
                        callback.onSuccess(responseBody)
                    } else {
                        if (it.code() == 503)
                            callback.onError(Throwable("503"))
                        else {
                            // The error body's string form and the status code are passed to
                            // handleError, which builds the Throwable to emit.
                            callback.onError(handleError("${it.errorBody()}", it.code()))
                        }
                    }
                }, {})

        }
    }

    /**
     * Emits only the first stored AppInfo row; a null or empty result is an error.
     */
    val appInfo: Single<AppInfo> get() {
        return Single.create { callback ->
            val appInfo = AppInfo.getAll()

            if (!appInfo.isNullOrEmpty())
                callback.onSuccess(appInfo[0])
            else
                callback.onError(Throwable(""))
        }
    }

    val synevikCredentials: Single<SyneVikCredentials> get() {
        return Single.create { callback ->

            val info = syneVikDbManager.getCredentials()

            if (info != null) {
                callback.onSuccess(info)
            } else {
                callback.onError(Throwable(""))
            }
        }
    }

    /**
     * Coordinates are sent as text; a null location sends both as the string "null". Transport
     * errors also end the Single in an error.
     */
    fun callCityStatus(token: String?, location: Location?, compositeDisposable: CompositeDisposable?): Single<CityStatus> {
        return Single.create { callback ->

            getSubscription(
                apiService
                    ?.callCityStatus(token, "${location?.latitude}", "${location?.longitude}")
            )
                ?.subscribe({
                    val citiesResponse = it.body()

                    if (it.isSuccessful && citiesResponse != null) {
                        callback.onSuccess(citiesResponse)
                    } else {
                        if (it.code() == 503)
                            callback.onError(Throwable("503"))
                        else {
                            callback.onError(handleError("${it.errorBody()}", it.code()))
                        }
                    }
                }, {
                    callback.onError(Throwable(""))
                })?.let { subscription ->

                    compositeDisposable?.add(subscription)
                }

        }
    }

    /**
     * Stored out-of-service data is emitted as a HomeInfo; absence is an error.
     */
    val outOfService: Single<HomeInfo> get() {
        return Single.create { callback ->

            val outOfService = outOfServiceDbManager.getOutOfService()

            if (outOfService != null) {
                callback.onSuccess(outOfService)
            } else {
                callback.onError(Throwable(""))
            }
        }
    }

}
