/*
 * Requests live concert information from a fixed endpoint when subscribed and emits it through an
 * RxJava Single. A successful body is decoded as UTF-8 and parsed into a LiveStreaming with Gson.
 * A failure forwards the library's throwable or, failing that, one built from the response text.
 */
package com.app.foodmandu.feature.shared.repository

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.model.liveStreaming.LiveStreaming
import com.app.foodmandu.network.FoodManduRestClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import okhttp3.Headers

class LiveStreamingRepository {

    fun checkVendorAvailability(): Single<LiveStreaming> {
        return Single.create { callBack ->
            FoodManduRestClient.get(null, "FoodFest/2021/GetLiveConcertInfo", object : AsyncHttpResponseHandler {
                override fun onFinish() {
                    //no implementation yet
                }

                // The body here is declared non-null, so it is decoded without a presence check.
                override fun onSuccess(statusCode: Int, headers: Headers, responseBody: ByteArray) {
                    val json = String(responseBody, Charsets.UTF_8)
                    val liveStreaming = Gson().fromJson<LiveStreaming>(json, object : TypeToken<LiveStreaming>() {}.type)

                    // Gson yields null for an empty body, which becomes the generic error.
                    if (liveStreaming != null) {
                        callBack.onSuccess(liveStreaming)
                    } else callBack.onError(Throwable("Something went wrong. Please try again later"))

                }

                override fun onFailure(statusCode: Int, responseBody: String?, error: Throwable?) {
                    // When no throwable is supplied, the server's response text becomes the error
                    // message.
                    callBack.onError(error ?: Throwable(responseBody))
                }

                override fun onServiceUnavailable(message: String?) {
                    //no implementation yet
                }
            })
        }
    }
}
