/*
 * Turns the JSON body of the AR game request into an ARPreResult and reports it through a
 * TaskListener instead of returning it. It builds one ARCoupons per entry of the coupons array.
 * Together with the game-level message, rules and radius, the list goes to onSuccess. Any
 * exception raised while parsing goes to onFailure.
 */
package com.app.foodmandu.feature.foodfest.service.responseHandler

import com.app.foodmandu.model.ar.ARCoupons
import com.app.foodmandu.model.ar.ARPreResult
import com.app.foodmandu.util.responseHandler.TaskListener
import org.json.JSONObject

class ARResponseHandler {

    fun handleARResponse(response: String?, listener: TaskListener<ARPreResult>) {
        val coupons = ArrayList<ARCoupons>()
        try {
            // "ARGame" is read with getJSONObject, so a body without that object throws and ends
            // in onFailure rather than an empty result.
            val arGameJson = JSONObject(response).getJSONObject("ARGame")
            val couponsJson = arGameJson.optJSONArray("coupons")
            // noMessage is the only game-level key read with getString: if it is missing, parsing
            // fails, while rules and radiusAR fall back to "" and 0.
            val noMsg = arGameJson.getString("noMessage")
            val rules = arGameJson.optString("rules")
            val radiusAR = arGameJson.optInt("radiusAR")
            val couponsCount = couponsJson.length()

            // Each entry keeps array order; a missing field takes the opt default, so an entry
            // with no "id" yields an ARCoupons with id 0 and empty strings elsewhere.
            for (i in 0 until couponsCount) {
                val couponJson = couponsJson.getJSONObject(i)
                val id = couponJson.optInt("id")
                val title = couponJson.optString("title")
                val couponCode = couponJson.optString("code")
                val couponRules = couponJson.optString("rules")
                val couponExpiry = couponJson.optString("expiry")
                coupons.add(ARCoupons(id, title, couponCode, couponRules, couponExpiry))
            }
            listener.onSuccess(ARPreResult(coupons, noMsg, rules, radiusAR))
        } catch (e: Exception) {
            e.printStackTrace()
            listener.onFailure(e.message)
        }
    }
}
