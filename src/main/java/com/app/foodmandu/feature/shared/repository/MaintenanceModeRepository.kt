/*
 * Checks whether the server answers at all, reporting through a Single<String> whose success value
 * carries no information: only whether it succeeds or fails matters. Unlike the other repositories
 * here, the service-unavailable callback fails the Single with the handler's message, so callers
 * can tell an outage apart from success.
 */
package com.app.foodmandu.feature.shared.repository

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.network.FoodManduRestClient
import io.reactivex.Single
import okhttp3.Headers

class MaintenanceModeRepository {
    fun checkServerAvailability(): Single<String> {
        return Single.create { event ->

            FoodManduRestClient.get(
                    null,
                    "",
                    object : AsyncHttpResponseHandler {
                        override fun onSuccess(statusCode: Int, headers: Headers, responseBody: ByteArray) {
                            event.onSuccess("")
                        }

                        override fun onFailure(statusCode: Int, responseBody: String?, error: Throwable?) {
                            event.onError(error ?: Throwable(responseBody))
                        }

                        override fun onFinish() {

                        }

                        override fun onServiceUnavailable(message: String?) {
                            event.onError(Throwable(message))
                        }
                    }
            )
        }
    }
}
