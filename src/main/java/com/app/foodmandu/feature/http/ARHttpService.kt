/*
 * Wraps the AR game endpoints of FoodManduRestClient. There are three ways of reporting a result.
 * getARGameConfig exposes the game details as an RxJava Single. getArPreResult fetches them for a
 * location through ARHttpServiceListener.ARPreResultListener. The two claim methods post a coupon
 * to argame/claimcoupon and report the server's MsgText. Game details are parsed in two places:
 * ARResponseHandler for the Single path and the private parsePreResultResponse for the listener
 * path. The two parsers differ in strictness: the first fails on a bad body, while the second
 * yields null and getArPreResult then reports success with an empty result.
 */
package com.app.foodmandu.feature.http

import android.content.Context
import com.app.foodmandu.R
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.feature.foodfest.service.responseHandler.ARResponseHandler
import com.app.foodmandu.model.ar.ARCoupons
import com.app.foodmandu.model.ar.ARPreResult
import com.app.foodmandu.model.listener.ARHttpServiceListener
import com.app.foodmandu.network.FoodManduRestClient
import com.app.foodmandu.util.responseHandler.TaskListener
import io.reactivex.Single
import io.reactivex.SingleEmitter
import okhttp3.Headers
import org.json.JSONObject

class ARHttpService {

    fun getARGameConfig(context: Context?): Single<ARPreResult> {
        // Single.create adapts the callback request, so each subscription issues its own request
        // to argame/gamedetail without location parameters.
        return Single.create { emitter: SingleEmitter<ARPreResult> ->
            FoodManduRestClient[context, "argame/gamedetail", object : AsyncHttpResponseHandler {
                // Finish is ignored here; service-unavailable ends the Single with an error.
                override fun onServiceUnavailable(message: String?) {
                    emitter.onError(Throwable(message))
                }

                override fun onSuccess(statusCode: Int, headers: Headers?, responseBody: ByteArray?) {

                    // Parsing success and failure map to the emitter's onSuccess and onError. A
                    // null body is passed on as null and fails inside the handler.
                    ARResponseHandler().handleARResponse(responseBody?.decodeToString(), object: TaskListener<ARPreResult> {
                        override fun onSuccess(arGameResponse: ARPreResult) {
                            emitter.onSuccess(arGameResponse)
                        }

                        override fun onFailure(message: String?) {
                            emitter.onError(Throwable(message))
                        }
                    })
                }

                override fun onFailure(statusCode: Int, responseBody: String?, error: Throwable?) {
                    // When no Throwable is supplied, the emitted error carries a null message.
                    emitter.onError(Throwable(error?.message))
                }

                override fun onFinish() {

                }

            }]
        }
    }

    /**
     * Sends the coordinates as LocationLat and LocationLng. Server failures go to the listener
     * with their HTTP status, and service-unavailable is forwarded as is.
     */
    fun getArPreResult(context: Context?, locationLat: Double, locationLng: Double, listener: ARHttpServiceListener.ARPreResultListener) {
        val params = RequestParams()
        params.put("LocationLat", locationLat)
        params.put("LocationLng", locationLng)

        FoodManduRestClient[context, "argame/gamedetail", params, object : AsyncHttpResponseHandler {
            override fun onSuccess(statusCode: Int, headers: Headers, responseBody: ByteArray) {
                val responseToParse = responseBody.decodeToString()
                // A body of exactly "[]" means no game data; it is routed through this handler's
                // own onFailure, so the listener receives "An error has occured" with the success
                // status code.
                if(responseToParse.equals("[]", ignoreCase = true)) {
                    onFailure(statusCode, "An error has occured", Throwable())
                    return
                }
                val arPreResult: ARPreResult? = parsePreResultResponse(responseToParse)
                if (arPreResult != null) {
                    listener.onSuccess(arPreResult)
                } else {
                    // A body that fails to parse is still reported as success, with no coupons and
                    // empty message and rules.
                    listener.onSuccess(ARPreResult(arrayListOf(), "", ""))
                }
            }

            override fun onFailure(statusCode: Int, responseBody: String?, error: Throwable?) {
                // The listener gets the first non-null of the response body and the error message,
                // and "" when both are null.
                listener.onFailure(responseBody ?: error?.message ?: "", statusCode)
            }

            override fun onServiceUnavailable(message: String) {
                listener.onServiceUnavailable(message)
            }

            override fun onFinish() {}
        }]
    }

    /**
     * Posts the coupon id, the code and the current coordinates. A success is only a 2xx reply
     * whose JSON carries MsgText, and every failure is reported with its status code.
     */
    fun claimARPrize(context: Context?, id: Int, code: String?, locationLat: Double,
                     locationLng: Double, listener: ARHttpServiceListener.ARClaimListener2) {
        val params = RequestParams()
        params.put("id", id)
        params.put("coupon", code)
        params.put("LocationLat", locationLat)
        params.put("LocationLng", locationLng)

        FoodManduRestClient[context, "argame/claimcoupon", params, object : AsyncHttpResponseHandler {
            override fun onSuccess(statusCode: Int, headers: Headers?, responseBody: ByteArray) {
                try {
                    val jsonObject = JSONObject(responseBody.decodeToString())
                    // getString throws if MsgText is absent, so a 2xx reply without it is reported
                    // as a failure carrying that exception's message.
                    val message = jsonObject.getString("MsgText")
                    listener.onSuccess(message)
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (e.message != null) {
                        listener.onFailure(e.message!!, statusCode)
                    } else {
                        // With no exception message, the listener gets the general error string
                        // resource id instead of text.
                        listener.onFailure(R.string.errorGeneral, statusCode)
                    }
                }
            }

            override fun onFailure(statusCode: Int, responseBody: String?, error: Throwable?) {
                if (responseBody != null) {
                    // The response body is passed through as the failure text; without a body the
                    // general error resource is used.
                    listener.onFailure(responseBody ?: error?.message ?: "", statusCode)
                } else {
                    listener.onFailure(R.string.errorGeneral, statusCode)
                }
            }

            override fun onServiceUnavailable(message: String) {
                listener.onServiceUnavailable(message)
            }

            override fun onFinish() {}
        }]
    }


    /**
     * Claims by coupon code alone, with no context and no coordinates. Unlike claimARPrize, the
     * listener is never given a status code, and service-unavailable is reported to it as an
     * ordinary failure.
     */
    fun claimARPrizeFest(code: String, listener: ARHttpServiceListener.ARClaimListener) {
        val params = RequestParams()
        params.put("coupon", code)

        FoodManduRestClient[null, "argame/claimcoupon", params, object : AsyncHttpResponseHandler {
            // Service-unavailable is reported to the listener as a failure.
            override fun onServiceUnavailable(message: String?) {
                if (message != null) {
                    listener.onFailure(message)
                } else {
                    // A null message falls back to the general error string resource.
                    listener.onFailure(R.string.errorGeneral)
                }
            }

            override fun onSuccess(statusCode: Int, headers: Headers?, responseBody: ByteArray) {
                try {
                    val jsonObject = JSONObject(responseBody.decodeToString())
                    val message = jsonObject.getString("MsgText")
                    listener.onSuccess(message)
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (e.message != null) {
                        listener.onFailure(e.message!!)
                    } else {
                        listener.onFailure(R.string.errorGeneral)
                    }
                }
            }

            override fun onFailure(statusCode: Int, responseBody: String?, error: Throwable?) {
                if (responseBody != null) {
                    listener.onFailure(responseBody)
                } else {
                    listener.onFailure(R.string.errorGeneral)
                }
            }

            override fun onFinish() {}
        }]
    }

    /**
     * Builds an ARPreResult from the listener path's body, turning any parsing exception into
     * null. getArPreResult then turns null into an empty success.
     */
    private fun parsePreResultResponse(response: String?): ARPreResult? {
        try {
            val coupons = ArrayList<ARCoupons>()
            val jsonObject = JSONObject(response)
            val arGameJson = jsonObject.optJSONObject("ARGame")
            val couponsJson = arGameJson.optJSONArray("coupons")
            val noMsg = jsonObject.optString("noMessage")
            val rules = jsonObject.optString("rules")
            val radiusAR = jsonObject.optInt("radius")
            // For example, a coupons array of two objects yields two ARCoupons, in array order,
            // with "" or 0 for missing fields.
            val couponsCount = couponsJson.length()
            for (i in 0 until couponsCount) {
                val couponJson = couponsJson.optJSONObject(i)
                val id = couponJson.optInt("id")
                val title = couponJson.optString("title")
                val couponCode = couponJson.optString("code")
                val couponRules = couponJson.optString("rules")
                val couponExpiry = couponJson.optString("expiry")
                coupons.add(ARCoupons(id, title, couponCode, couponRules, couponExpiry))
            }
            return ARPreResult(coupons, noMsg, rules, radiusAR)
        } catch (e: Exception) {
            e.printStackTrace()
            // Returning null instead of throwing keeps a bad body from reaching the listener's
            // failure callback.
            return null
        }
    }
}
