/*
 * Adapts a Mosby MVP dialog fragment to the shared BaseView contract, so a presenter can show
 * loading, check the network and raise error, success or warning dialogs. Each of these calls
 * forwards to Util with the fragment's current context.
 */
package com.app.foodmandu.feature.base

import android.content.Context
import android.os.Bundle
import com.app.foodmandu.feature.analytics.FirebaseAnalyticsHelper
import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.util.Util
import com.hannesdorfmann.mosby3.mvp.MvpDialogFragment
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

abstract class BaseDialogFragmentNew <V : MvpView, P : MvpPresenter<V>> : MvpDialogFragment<V, P>(), BaseView {

    private var analyticsHelper: FirebaseAnalyticsHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsHelper = FirebaseAnalyticsHelper(context)
    }

    /**
     * Skips the dialog while the fragment is detached and its context is null.
     */
    override fun showLoading() {
        if (context != null) {
            Util.showProgressDialog("", context)
        }
    }

    override fun hideLoading() {

        Util.dismissProgressDialog()
    }

    override fun hasNetworkConnection(): Boolean = Util.isNetworkAvailable(context)
    override fun hasNetworkAndShowMessage(): Boolean = Util.hasNetworkAndShowMessage(context)
    override fun errorsDialog(message: String?) = Util.errorsDialog(context, message)
    override fun successDialog(message: String?) = Util.successDialog(context, message)
    override fun warningDialog(message: String?) = Util.warningDialog(context, message)

    /**
     * Builds the helper lazily if onCreate has not run. A null screenName throws at the non-null
     * assertion.
     */
    protected open fun sendScreenName(screenName: String?) {
        if (analyticsHelper == null) {
            analyticsHelper = FirebaseAnalyticsHelper(context)
        }
        analyticsHelper!!.sendScreenName(screenName!!)
    }

    /**
     * Null once the fragment is detached from its host.
     */
    override fun getAppContext(): Context?  =context
}
