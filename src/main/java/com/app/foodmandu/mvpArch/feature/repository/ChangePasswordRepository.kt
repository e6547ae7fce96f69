/*
 * Sends a change-password request as JSON and emits the server reply through an RxJava Single,
 * which calls the API only on subscription. A 2xx reply with a body succeeds, a 503 gives a plain
 * error, and every other status goes to handleError.
 */
package com.app.foodmandu.mvpArch.feature.repository

import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.changePassword.ChangePasswordRequest
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.util.extensions.getSubscription
import com.app.foodmandu.util.extensions.toJson
import io.reactivex.Single

class ChangePasswordRepository : BaseRepository() {

    fun changePassword(
        token: String,
        changePasswordRequest: ChangePasswordRequest
    ): Single<GeneralSuccessResponse> {
        return Single.create { event ->

            val subscription =
                getSubscription(getApiService()?.changePassword(token, changePasswordRequest.toJson()))
            subscription?.subscribe({
                if (it.isSuccessful && it.body() != null) {
                    event.onSuccess(it.body()!!)
                }
                else if (it.code() == 503) {
                    event.onError(Throwable("503"))
                } else {
                    // string() consumes the error stream, so it is read just once here; when there
                    // is no error body, null is passed on.
                    val errorJson = it.errorBody()?.string()
                    event.onError(handleError(errorJson, it.code()))
                }
            }, {
                event.onError(it)
            })
        }
    }
}
