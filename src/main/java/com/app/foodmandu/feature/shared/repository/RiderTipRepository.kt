/*
 * Sends a rider-tip cancellation request as a JSON POST and maps the response onto a
 * Single<String>. Success needs both a successful transport and a MsgType of OK in the body; the
 * server's MsgText then becomes either the success value or the error message.
 */
package com.app.foodmandu.feature.shared.repository

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.model.request.CancelTipRequest
import com.app.foodmandu.network.FoodManduRestClient
import io.reactivex.Single
import okhttp3.Headers
import org.json.JSONException
import org.json.JSONObject

class RiderTipRepository {

    fun cancelTip(request: CancelTipRequest): Single<String> {
        return Single.create { event ->

            FoodManduRestClient.postJson("order/UpdateCancelTipReasons ", request, object : AsyncHttpResponseHandler {

                override fun onServiceUnavailable(message: String) {}

                override fun onFinish() {

                }

                override fun onFailure(statusCode: Int, responseBody: String?, error: Throwable?) {
                    try {
                        // A null body becomes an empty string, which fails to parse; that, or a
                        // missing Message key, falls back to an error carrying the raw body.
                        val responseJsonObject = JSONObject(responseBody ?: "")
                        val error = responseJsonObject.getString("Message")
                        event.onError(Throwable(error))
                    } catch (e: JSONException) {
                        event.onError(Throwable(responseBody))
                        e.printStackTrace()
                    }

                }

                override fun onSuccess(statusCode: Int, headers: Headers, responseBody: ByteArray) {

                    try {
                        val responseJson = String(responseBody)
                        val responseJsonObj = JSONObject(responseJson)
                        // MsgType is compared ignoring case, so ok or Ok also count as success.
                        if (responseJsonObj.getString("MsgType").equals("OK", ignoreCase = true)) {
                            val msg = responseJsonObj.getString("MsgText")
                            event.onSuccess(msg)
                        } else {
                            val msg = responseJsonObj.getString("MsgText")
                            event.onError(Throwable(msg))
                        }
                    } catch (e: JSONException) {
                        // A body that is not JSON, or that lacks MsgType or MsgText, ends in an
                        // error with an empty message.
                        e.printStackTrace()
                        event.onError(Throwable(""))
                    }

                }
            })

        }
    }

}
