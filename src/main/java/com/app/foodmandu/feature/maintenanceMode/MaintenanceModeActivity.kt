/*
 * Shows a maintenance screen with a message and an animation, and returns to the splash screen
 * once the server answers again. onCreate fills the message from the launching intent and starts
 * the presenter's server check. The presenter calls reloadApplication when the check succeeds, and
 * any later onResume calls it directly.
 */
package com.app.foodmandu.feature.maintenanceMode

import android.os.Bundle
import com.app.foodmandu.R
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.offersOnShake.LottieConstants
import com.app.foodmandu.feature.splash.SplashScreenActivity
import com.app.foodmandu.util.ImageLoadUtil
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.routes.Routes
import kotlinx.android.synthetic.main.activity_maintenance_mode.*

class MaintenanceModeActivity : BaseMvpActivity<MaintenanceModeView, MaintenanceModePresenter>(), MaintenanceModeView {

    override fun createPresenter(): MaintenanceModePresenter {
        return MaintenanceModePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maintenance_mode)

        setMessage()
        setLottieView()
        // One check per creation; only its success calls reloadApplication.
        presenter.checkServerAvailability()
    }

    private var isFirstLoad = true

    override fun onResume() {
        super.onResume()

        // The first onResume comes right after onCreate and is skipped; any later resume, such as
        // a return from the background, restarts through the splash screen without a server check.
        if(isFirstLoad)
            isFirstLoad = false
        else
        reloadApplication()
    }

    //******************* SetMessage ********************
    private fun setMessage() {

        Util.dismissProgressDialog()

        if (intent == null) return

        val str: String? = if (intent.hasExtra("INTENT_MAINTENANCE_MSG"))
            intent.getStringExtra("INTENT_MAINTENANCE_MSG")
        else ""

        // A missing or empty extra keeps the text the layout already holds.
        if (!str.isNullOrEmpty())
            txtMaintenanceDesc?.text = str
    }

    //******************* SetLottieView ********************
    private fun setLottieView() {
        ImageLoadUtil.setLottieObject(lavMaintenanceMode, LottieConstants.MAINTENANCE_RES, LottieConstants.MAINTENANCE)
    }

    override fun reloadApplication() {
        Routes.navigateToSplashScreen(this, SplashScreenActivity::class.java)
    }
}
