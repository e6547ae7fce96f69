/*
 * Base Mosby MVP activity that fulfils the shared view contract, passing itself as the context for
 * Util's progress, network and message dialogs. On every resume, if location permission is
 * granted, it also reads the fused provider's last known location and stores it as strings in
 * LocationPreference.
 */
package com.app.foodmandu.feature.base

import android.content.Context
import com.app.foodmandu.Log.Logger
import com.app.foodmandu.util.LocationPreference
import com.app.foodmandu.util.PermissionUtil
import com.app.foodmandu.util.Util
import com.google.android.gms.location.LocationServices
import com.hannesdorfmann.mosby3.mvp.MvpActivity
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

abstract class BaseMvpActivity <V : MvpView, P : MvpBasePresenter<V>> : MvpActivity<V, P>() , BaseActivityView {
    override fun onResume() {
        super.onResume()
        Logger.d("basemvp","onresume")
        fetchUserLocaion()
    }

    /**
     * Runs asynchronously. Because the listener is registered with this activity, Play Services
     * removes it when the activity stops.
     */
    private fun fetchUserLocaion() {
        // Get the last known recent location from the Fused Location Provider.
        val locationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        // Note that this location could be null sometimes.
        if(PermissionUtil.checkHasLocationPermission(this)) {
            locationProviderClient.lastLocation
                .addOnSuccessListener(this) { location ->
                    LocationPreference.current_lat = location?.latitude?.toString()
                    LocationPreference.current_lon = location?.longitude?.toString()
                }
        }


    }

    override fun showProgress(message: String) {
        Util.showProgressDialog(message,this)
    }
    /**
     * Delegates with an empty message, so it shows the same dialog as showProgress("").
     */
    override fun showLoading() {
        showProgress("");
    }

    override fun hideLoading() {
       Util.dismissProgressDialog()
    }

    override fun hasNetworkConnection(): Boolean = Util.isNetworkAvailable(this)
    override fun hasNetworkAndShowMessage(): Boolean = Util.hasNetworkAndShowMessage(this)
    override fun errorsDialog(message: String?) = Util.errorsDialog(this,message)
    override fun successDialog(message: String?) = Util.successDialog(this,message)
    override fun warningDialog(message: String?) = Util.warningDialog(this,message)
    override fun getAppContext(): Context? = this


}
