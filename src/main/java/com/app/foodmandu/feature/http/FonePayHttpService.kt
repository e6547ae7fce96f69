/*
 * Requests the Fonepay checkout data from "Checkout/FONEPAY_Config" and emits it through a Single
 * as a FonePayConfig. JSON is read by hand with JSONObject. Only the fields RequestURL, RU and PRN
 * are taken from it. Client failures and service-unavailable replies become onError.
 */
package com.app.foodmandu.feature.http

import android.content.Context
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.model.fonePay.FonePayConfig
import com.app.foodmandu.network.FoodManduRestClient
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import okhttp3.Headers
import org.json.JSONObject

class FonePayHttpService {

    fun getFonePayRequestURL(context: Context?, params: RequestParams): Single<FonePayConfig?> {
        // The lambda runs once per subscription, so each subscriber starts its own request.
        return Single.create(SingleOnSubscribe {
            FoodManduRestClient.get(context, "Checkout/FONEPAY_Config", params, object : AsyncHttpResponseHandler {
                override fun onFinish() {

                }

                override fun onSuccess(statusCode: Int, headers: Headers?, responseBody: ByteArray?) {
                    val responseResult = responseBody?.toString(Charsets.UTF_8)

                    val jResponse = JSONObject(responseResult)
                    // optString returns an empty string when a key is absent. A reply lacking any
                    // of these fields therefore still produces a config, with blanks in it.
                    val requestURL = jResponse.optString("RequestURL")
                    val dv = jResponse.optString("RU")
                    val prn = jResponse.optString("PRN")

                    // Values go to the constructor in the order RequestURL, RU, PRN.
                    it.onSuccess(FonePayConfig(requestURL, dv, prn))
                }

                override fun onFailure(statusCode: Int, responseBody: String?, error: Throwable?) {
                    // A null cause is replaced by a plain Throwable, so the Single always
                    // terminates.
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
