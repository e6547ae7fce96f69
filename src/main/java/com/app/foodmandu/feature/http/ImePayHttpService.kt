/*
 * Requests the IME Pay checkout data from "Checkout/IMEPAY_Config" and emits an ImePayConfig
 * through a Single. The JSON body is read with JSONObject, taking RequestURL, PRN and RU. Errors
 * from the client, and service-unavailable replies, are passed on as onError.
 */
package com.app.foodmandu.feature.http

import android.content.Context
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.model.imePay.ImePayConfig
import com.app.foodmandu.network.FoodManduRestClient
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import okhttp3.Headers
import org.json.JSONObject

class ImePayHttpService {

    fun getImePayRequestURL(context: Context?, params: RequestParams): Single<ImePayConfig?> {
        // Nothing is sent until subscription, and every subscriber triggers a separate request.
        return Single.create(SingleOnSubscribe {
            FoodManduRestClient.get(context, "Checkout/IMEPAY_Config", params, object : AsyncHttpResponseHandler {
                override fun onFinish() {

                }

                override fun onSuccess(statusCode: Int, headers: Headers?, responseBody: ByteArray?) {
                    val responseResult = responseBody?.toString(Charsets.UTF_8)

                    val jResponse = JSONObject(responseResult)
                    // Missing keys yield empty strings from optString, not exceptions.
                    val requestURL = jResponse.optString("RequestURL")
                    val prn = jResponse.optString("PRN")
                    val dv = jResponse.optString("RU")

                    // Arguments follow the order RequestURL, PRN, RU.
                    it.onSuccess(ImePayConfig(requestURL, prn, dv))
                }

                override fun onFailure(statusCode: Int, responseBody: String?, error: Throwable?) {
                    // With no cause available, an empty Throwable is emitted so the subscriber is
                    // not left waiting.
                    if (error != null) {
                        it.onError(error)
                    } else {
                        it.onError(Throwable())
                    }
                }

                override fun onServiceUnavailable(serviceResponse: String?) {
                    it.onError(Throwable(serviceResponse))
                }
            })
        })
    }

}
