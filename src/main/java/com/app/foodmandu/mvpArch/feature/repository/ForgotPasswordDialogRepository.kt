/*
 * Requests a password reset by sending the ForgotPasswordRequest as JSON. The call is wrapped in
 * an RxJava Single, so nothing is sent until a subscriber subscribes. The reply body is emitted on
 * a 2xx with a body; otherwise an error is emitted.
 */
package com.app.foodmandu.mvpArch.feature.repository

import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.forgotPaswordRequest.ForgotPasswordRequest
import com.app.foodmandu.model.response.GeneralSuccessMessageResponse
import com.app.foodmandu.util.extensions.getSubscription
import com.app.foodmandu.util.extensions.toJson
import io.reactivex.Single

class ForgotPasswordDialogRepository : BaseRepository() {

    fun forgotPassword(
        token: String,
        forgotPasswordRequest: ForgotPasswordRequest
    ): Single<GeneralSuccessMessageResponse> {
        return Single.create { event ->

            val subscription =
                getSubscription(
                    getApiService()?.forgotPassword(
                        token,
                        forgotPasswordRequest.toJson()
                    )
                )
            // If subscription is null, the safe call skips subscribe, so no callback runs and the
            // Single never emits a value or an error.
            subscription?.subscribe({
                if (it.isSuccessful && it.body() != null) {
                    event.onSuccess(it.body()!!)
                }
                else if (it.code() == 503) {
                    event.onError(Throwable("503"))
                } else {
                    val errorJson = it.errorBody()?.string()
                    event.onError(handleError(errorJson, it.code()))
                }
            }, {
                event.onError(it)
            })
        }
    }
}
