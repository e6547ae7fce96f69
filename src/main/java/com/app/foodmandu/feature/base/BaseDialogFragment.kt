/*
 * Gives plain dialog fragments screen-name analytics, navigation to maintenance mode and a shared
 * progress dialog that Util shows and dismisses.
 */
package com.app.foodmandu.feature.base

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.app.foodmandu.feature.analytics.FirebaseAnalyticsHelper
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.routes.Routes

open class BaseDialogFragment : DialogFragment() {

    private var analyticsHelper: FirebaseAnalyticsHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsHelper = FirebaseAnalyticsHelper(context)
    }

    /**
     * Creates the helper here if onCreate has not yet set it, so the non-null assertion below
     * always has a value.
     */
    protected fun sendScreenName(screenName: String) {
        if (analyticsHelper == null) {
            analyticsHelper = FirebaseAnalyticsHelper(context)
        }
        analyticsHelper!!.sendScreenName(screenName)
    }


    protected open fun navigateToMaintenanceMode(message: String) {
        Routes.navigateToMaintenanceMode(context, message)
    }

    /**
     * Returns null and shows nothing while the fragment is not attached to an activity.
     */
    protected fun showLoading(): Unit? {
        return activity?.run { Util.showProgressDialog("", this) }
    }

    protected fun hideLoading() {
        Util.dismissProgressDialog()
    }
}
