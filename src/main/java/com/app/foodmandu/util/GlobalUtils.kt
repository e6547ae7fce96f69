/*
 * Opens this app's Play Store page, checks whether the GPS provider is enabled, and fetches the
 * last known location from the fused location provider, reporting the result through a
 * SuccessListener.
 */
package com.app.foodmandu.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import com.app.foodmandu.model.listener.SuccessListener
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener

object GlobalUtils {
    fun  landToPlaystore(context: Context?) {
        // The package name is appended to the store URL; with a null context no activity is
        // started.
        val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + context?.packageName);
        val myAppLinkToMarket =  Intent(Intent.ACTION_VIEW, uri);
        context?.startActivity(myAppLinkToMarket);
    }

    fun isGPSAvailable(context: Context?): Boolean {
        val lm=  context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }


    /**
     * onFailure fires for a null context, missing location permission, or a null last location;
     * onSuccess fires only with a non-null Location.
     */
    fun getCurrentLocation(context: Context?, listener: SuccessListener<Location>) {
        if(context != null) {
            val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
            if (!PermissionUtils.checkHasLocationPermission(context)) {
                listener.onFailure()
                return
            }

            // The Activity-scoped listener is removed when the activity stops, so a late result is
            // not delivered.
            fusedLocationProviderClient.lastLocation.addOnSuccessListener(context as Activity, OnSuccessListener {
                if(it != null)
                    listener.onSuccess(it)
                else
                    listener.onFailure()
            })
        } else
            listener.onFailure()
    }
}
