/*
 * Calls the food-fest shake game endpoints and reports the results through two listener interfaces
 * rather than Rx types. shakePreResult fetches the game's pre-result and hands its parsing to a
 * ShakeHttpResponseHandler, whose TaskListener outcome is forwarded to the caller. shakeClaim
 * sends a coupon code to the claim endpoint. It reads MsgText and ShareMsg itself and falls back
 * to a string resource when the body is absent or unreadable. Both methods send
 * service-unavailable replies straight to the listener.
 */
package com.app.foodmandu.feature.http

import android.content.Context
import com.app.foodmandu.R
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.feature.foodfest.service.responseHandler.ShakeHttpResponseHandler
import com.app.foodmandu.model.FoodFest.shakeGame.ShakeGamePreResult
import com.app.foodmandu.network.FoodManduRestClient
import com.app.foodmandu.util.responseHandler.TaskListener
import okhttp3.Headers
import org.json.JSONObject

class ShakeHttpService {

    /**
     * One parser instance is shared by every shakePreResult call on this service.
     */
    private val responseHandler = ShakeHttpResponseHandler()

    /**
     * Receives the result of shakePreResult. Exactly one of these methods is invoked per response
     * the client delivers.
     */
    interface ShakeHttpServiceListener {
        fun onServiceUnavailable(message: String?)
        fun onShakeSuccess(shakeGamePreResult: ShakeGamePreResult)
        fun onShakeError(statusCode: Int, errorMessage: String?)
    }

    /**
     * Receives the result of shakeClaim. Unsuccessful claims always carry a non-null message.
     */
    interface ShakeClaimHttpServiceListener {
        fun onServiceUnavailable(message: String?)
        fun onClaimShakezSuccess(message: String, shareMsg: String)
        fun onClaimShakeUnsuccess(statusCode: Int, errorMessage: String)
    }

    fun shakePreResult(context: Context?, listener: ShakeHttpServiceListener) {
        FoodManduRestClient.get(context, "FoodFest/2020/games/shakegame", object : AsyncHttpResponseHandler {

            override fun onSuccess(statusCode: Int, headers: Headers?, responseBody: ByteArray?) {
                responseBody?.let { body ->
                    val responseResult = body.toString(Charsets.UTF_8)

                    // Parsing is delegated to the handler. The statusCode from the enclosing
                    // success callback is reused if the handler reports failure.
                    responseHandler.handleShakePreResult(responseResult, object : TaskListener<ShakeGamePreResult> {

                        override fun onSuccess(shakeGamePreResult: ShakeGamePreResult) {
                            listener.onShakeSuccess(shakeGamePreResult)
                        }

                        override fun onFailure(message: String?) {
                            listener.onShakeError(statusCode, message)
                        }
                    })
                } ?: kotlin.run {
                    // An empty success body is treated as a shake error with a fixed text instead
                    // of a result.
                    listener.onShakeError(statusCode, "This game is not available right now.")
                }
            }

            override fun onFailure(statusCode: Int, responseBody: String?, error: Throwable?) {
                // Only the raw response body is forwarded as the message, and the Throwable is
                // dropped.
                listener.onShakeError(statusCode, responseBody)
            }

            override fun onFinish() {
            }

            override fun onServiceUnavailable(serviceResponse: String?) {
                listener.onServiceUnavailable(serviceResponse)
            }
        })
    }

    fun shakeClaim(context: Context, coupon: String, listener: ShakeClaimHttpServiceListener) {
        val params = RequestParams()
        // The coupon is sent as the "code" request parameter.
        params.put("code", coupon)
        FoodManduRestClient.get(context, "FoodFest/2020/games/shakegame/claimprize", params, object : AsyncHttpResponseHandler {

            override fun onSuccess(statusCode: Int, headers: Headers, responseBody: ByteArray?) {
                var msgText = ""
                var shareMsg = ""
                responseBody?.let {
                    val responseResult = it.toString(Charsets.UTF_8)

                    try {
                        val jRes = JSONObject(responseResult)
                        // getString throws when a key is missing, so both fields must be present
                        // for the parsed path.
                        msgText = jRes.getString("MsgText")
                        shareMsg = jRes.getString("ShareMsg")

                        listener.onClaimShakezSuccess(msgText, shareMsg)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        msgText = context.getString(R.string.hiddenTressureWon)
                        listener.onClaimShakezSuccess(msgText, "")
                    }

                } ?: kotlin.run {
                    msgText = context.getString(R.string.hiddenTressureWon)
                    // A null body is reported as unsuccessful, even though it uses the same
                    // resource text as the fallback success.
                    listener.onClaimShakeUnsuccess(statusCode, msgText)
                }
            }

            override fun onFailure(statusCode: Int, responseBody: String?, error: Throwable?) {
                // The message is taken from the body first, then from the error's message, and
                // finally defaults to an empty string to satisfy the non-null parameter.
                listener.onClaimShakeUnsuccess(statusCode, responseBody ?: error?.message ?: "")
            }

            override fun onFinish() {
            }

            override fun onServiceUnavailable(serviceResponse: String?) {
                listener.onServiceUnavailable(serviceResponse)
            }
        })
    }

}
