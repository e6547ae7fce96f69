/*
 * Click handler that starts the shake-offers flow from HomeFragment. It checks connectivity first,
 * then asks the fragment's shake service for a pre-result. Success opens
 * OffersOnDeviceShakeActivity with the prize, code and rules. A shake error shows an error dialog,
 * and an unavailable service sends the fragment to maintenance mode. The callbacks use the held
 * fragment's context, view and navigation.
 */
package com.app.foodmandu.feature.bottomNav.home

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import com.app.foodmandu.R
import com.app.foodmandu.feature.http.ShakeHttpService
import com.app.foodmandu.feature.offersOnShake.OffersOnDeviceShakeActivity
import com.app.foodmandu.model.FoodFest.shakeGame.ShakeGamePreResult
import com.app.foodmandu.util.Util

class ShakeClickListener(private val fragment: HomeFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // With no network the click is dropped before any request is made.
        if (!Util.hasNetworkAndShowMessage(fragment.context)) {
            return
        }
        val shakeHttpService = fragment.shakeHttpService

        shakeHttpService.shakePreResult(fragment.context, object : ShakeHttpService.ShakeHttpServiceListener {
            override fun onShakeSuccess(shakeGamePreResult: ShakeGamePreResult) {
                // The shake banner is hidden before the activity starts; nothing is done
                // if the fragment's view is already gone when the reply arrives.
                val frmShake = fragment.view?.findViewById<FrameLayout>(R.id.frmShake) ?: return
                frmShake.visibility = View.GONE
                val shakeIntent = Intent(fragment.context, OffersOnDeviceShakeActivity::class.java)
                // The extra keys are plain string literals, so whatever reads this intent must use
                // the same spellings.
                shakeIntent.putExtra("INTENT_PRIZE", shakeGamePreResult.prize)
                shakeIntent.putExtra("INTENT_CODE", shakeGamePreResult.code)
                shakeIntent.putExtra("INTENT_RULES", shakeGamePreResult.rules)

                fragment.startActivity(shakeIntent)
            }

            override fun onShakeError(statusCode: Int, errorMessage: String?) {
                Util.errorsDialog(fragment.context, errorMessage)
            }

            override fun onServiceUnavailable(message: String?) {
                fragment.navigateToMaintenanceMode(message)
            }
        })
    }
}
