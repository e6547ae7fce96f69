/*
 * Maps the shake game's JSON response into a ShakeGamePreResult and hands it straight to the
 * listener's onSuccess.
 */
package com.app.foodmandu.feature.foodfest.service.responseHandler

import com.app.foodmandu.model.FoodFest.shakeGame.ShakeGamePreResult
import com.app.foodmandu.util.responseHandler.TaskListener
import org.json.JSONObject

class ShakeHttpResponseHandler {

    fun handleShakePreResult(response: String, listener: TaskListener<ShakeGamePreResult>) {
        // There is no try/catch here, so a body that is not valid JSON throws out of this method
        // and onFailure is never called.
        val jsonObjMain = JSONObject(response)
        // Absent keys take defaults: 0 for id, false for allow, "" for the strings.
        val shakeGameId = jsonObjMain.optInt("id")
        val allow = jsonObjMain.optBoolean("allow")
        val prizeMessage = jsonObjMain.optString("prize")
        val disAllowMsg = jsonObjMain.optString("disallowMsg")
        val couponCode = jsonObjMain.optString("code")
        val rules = jsonObjMain.optString("rules")
        listener.onSuccess(ShakeGamePreResult(shakeGameId, allow, prizeMessage, disAllowMsg, couponCode, rules))
    }
}
