/*
 * Checks and requests runtime permissions for phone calls, location and the camera, and opens the
 * app's system settings page. Each check compares checkSelfPermission with PERMISSION_GRANTED.
 * Each request passes a request code to the platform, and the result comes back to the activity's
 * onRequestPermissionsResult with that same code. Most methods assert their context or activity
 * with !!, so passing null throws a NullPointerException. The exception is requestCallPermission,
 * which does nothing on null.
 */
package com.app.foodmandu.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtil {

    @JvmStatic
    fun checkHasCallPermission(context: Context?): Boolean {
        return ContextCompat.checkSelfPermission(
            context!!,
            Manifest.permission.CALL_PHONE
        ) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun checkHasLocationPermission(context: Context?): Boolean {
        // Both fine and coarse location must be granted; holding coarse location alone returns
        // false.
        return (ActivityCompat.checkSelfPermission(
            context!!,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
                == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED)

    }

    @JvmStatic
    fun requestCallPermission(activity: Activity?, requestCode: Int?) {
        // If the request code or the activity is null, no request is made and no error is raised.
        requestCode?.let {
            activity?.requestPermissions(
                arrayOf(Manifest.permission.CALL_PHONE),
                it
            )
        }
    }

    @JvmStatic
    fun requestLocationPermission(activity: Activity?, requestCode: Int) {
        ActivityCompat.requestPermissions(
            activity!!,
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            , requestCode
        )
    }

    fun hasCameraPermission(context: Context?): Boolean {
        return ContextCompat.checkSelfPermission(
            context!!,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun requestCameraPermission(activity: Activity?, requestCode: Int) {
        ActivityCompat.requestPermissions(
            activity!!,
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.CAMERA),
            requestCode
        )
    }

    /**
     * Only the camera permission is consulted. This is true after an earlier denial in which the
     * user did not choose to stop being asked.
     */
    fun shouldShowRequestPermissionRationale(activity: Activity?) =
        ActivityCompat.shouldShowRequestPermissionRationale(
            activity!!,
            Manifest.permission.CAMERA
        )

    fun launchPermissionSettings(activity: Activity) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The "package:" URI with this app's package name opens the details screen for this app
        // rather than the general settings list.
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
    }

    /**
     * This code is compared against the requestCode that comes back to the calling activity for
     * the call permission.
     */
    const val CALL_PERMISSION_ORDER_DETAIL = 10001
}
