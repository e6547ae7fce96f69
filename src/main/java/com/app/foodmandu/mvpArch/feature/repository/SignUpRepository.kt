/*
 * Sends the sign-up data to the API as JSON and reports the result as a Single of the general
 * success response. The request starts only on subscription. A successful response with a body
 * succeeds. A 503 errors with message "503", and other failures go through handleError.
 */
package com.app.foodmandu.mvpArch.feature.repository

import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.Signup
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.util.extensions.getSubscription
import com.app.foodmandu.util.extensions.toJson
import io.reactivex.Single

class SignUpRepository : BaseRepository() {
    fun signUp(token: String?, signup: Signup): Single<GeneralSuccessResponse> {
        return Single.create { event ->
            apiService?.signUp(
                    token,
                    signup.toJson()
            )
                    ?.getSubscription()
                    ?.subscribe({ res ->
                        if (res.isSuccessful && res.body() != null) {
                            event.onSuccess(res.body()!!)
                        } else if (res.code() == 503) {
                            event.onError(Throwable("503"))
                        } else {
                            // this is the enclosing repository, because the create lambda has no
                            // receiver, so the inherited handleError is called.
                            event.onError(this.handleError(res.errorBody()?.string(), res.code()))
                        }
                    }, {
                        // Transport errors are passed on unchanged, so subscribers see the real
                        // cause.
                        event.onError(it)
                    })
        }
    }
}
