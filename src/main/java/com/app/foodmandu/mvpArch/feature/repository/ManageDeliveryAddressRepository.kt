/*
 * Provides two Singles: one reads the stored user record from the local database, and one deletes
 * an address through the API. Both do their work only when subscribed. The delete call adds its
 * inner subscription to the caller's CompositeDisposable, so clearing that container cancels the
 * request. Errors are reported the same way as in the other API-backed repositories, with 503 as
 * message "503".
 */
package com.app.foodmandu.mvpArch.feature.repository

import com.app.foodmandu.database.databaseManager.UserInfoDBManager
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.UserInfo
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

class ManageDeliveryAddressRepository : BaseRepository() {
    private val userInfoDBManager = UserInfoDBManager()
    fun getUserInfo(): Single<UserInfo> {
        val single = Single.create<UserInfo> { event ->
            val userInfo = userInfoDBManager.getUserInfo()
            if (userInfo != null) {
                event.onSuccess(userInfo)
            } else {
                // A missing record is reported through onError rather than as a value, so
                // subscribers need an error handler.
                event.onError(Throwable(""))
            }
        }
        return single
    }

    fun deleteAddress(token: String, addressId: String, compositeDisposable: CompositeDisposable?): Single<String> {
        val single = Single.create<String> {
            apiService?.deleteAddress(token, addressId)
                    ?.subscribe({ responseWrapper ->
                        if (responseWrapper.isSuccessful && responseWrapper.body() != null) {
                            it.onSuccess(responseWrapper.body()!!)
                        } else if (responseWrapper.code() == 503) {
                            it.onError(Throwable("503"))
                        } else {
                            it.onError(handleError(responseWrapper.errorBody()?.string(), responseWrapper.code()))
                        }
                    }, { error ->
                        it.tryOnError(error)
                    })?.let { disposable ->
                        compositeDisposable?.add(disposable)
                    }
        }
        return single
    }
}
