/*
 * Checks and requests runtime permissions for location, camera and storage without throwing on
 * null input. Each check returns false for a null context, and each request does nothing for a
 * null activity. Camera and storage requests are skipped below Android M, since permissions there
 * are granted at install time from the manifest. A check must pass for every permission in its
 * group, so one missing grant reports the whole group as missing. shouldShowLocationPermission
 * supports the usual flow: check, then show a rationale if it returns true, then request.
 */
package com.app.foodmandu.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtils {


    fun checkHasLocationPermission(context: Context?): Boolean {
        return context != null &&ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    }

    fun checkHasCameraPermission(context: Context?): Boolean {
        return context!=null&& ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Read and write storage both have to be granted for this to return true.
     */
    fun checkHasStoragePermission(context: Context?): Boolean {
        return context!=null && ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun requestLocationPermission(activity: Activity?, requestCode: Int) {
        // Activity.requestPermissions exists only from API 23, so this call relies on the platform
        // level rather than on ActivityCompat.
        activity?.requestPermissions(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ), requestCode
        )
    }

    fun requestCameraPermission(activity: Activity?, requestCode: Int) {
        // Below M there is no runtime request, so the call is skipped and the caller receives no
        // result callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity?.let {
                ActivityCompat.requestPermissions(
                    it, arrayOf(Manifest.permission.CAMERA),
                    requestCode
                )
            }
        }
    }

    fun requestStoragePermission(activity: Activity?, requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity?.requestPermissions(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ),
                requestCode
            )
        }
    }

    /**
     * Returns true only when the platform asks for a rationale for both fine and coarse location;
     * if either flag is false, the result is false. A null activity also gives false.
     */
    fun shouldShowLocationPermission(activity: Activity?):Boolean{
       return if(activity==null){
            false
        }else {
            (ActivityCompat.shouldShowRequestPermissionRationale(
                activity, Manifest.permission.ACCESS_FINE_LOCATION)
                    &&ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION))
        }
    }
}
