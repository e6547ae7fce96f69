/*
 * Base activity that, on every resume, reads the fused provider's last known location and stores
 * it as strings in LocationPreference, but only once location permission is granted.
 */
package com.app.foodmandu

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.app.foodmandu.Log.Logger
import com.app.foodmandu.util.LocationPreference
import com.app.foodmandu.util.PermissionUtil
import com.google.android.gms.location.LocationServices

open class GodFatherActivity: AppCompatActivity() {

    override fun onResume() {
        super.onResume()
        Logger.d("godfather","onresume")
        fetchUserLocaion()
    }


    private fun fetchUserLocaion() {
        val activity: Activity = this@GodFatherActivity
        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity)

        if (!PermissionUtil.checkHasLocationPermission(this)) { return }

        // The listener is scoped to this activity, and a null last location sets both stored
        // coordinates to null.
        fusedLocationProviderClient.lastLocation.addOnSuccessListener(activity) { location ->
            LocationPreference.current_lat = location?.latitude?.toString()
            LocationPreference.current_lon = location?.longitude?.toString()
        }
    }


}
