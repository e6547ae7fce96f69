/*
 * Stores and reads location, device id and flag values in Prefs as strings and booleans.
 * saveCurrentLocation first copies the stored current coordinates into the past keys and then
 * overwrites the current keys, so after each such save the past pair is one save behind. Reads
 * parse the strings back into Location objects, with "0" as the default. currentLocation falls
 * back to LocationPreference values when the stored ones are below 1.
 */
package com.app.foodmandu.util.prefs

import android.location.Location

import com.app.foodmandu.Log.Logger
import com.app.foodmandu.util.LocationPreference

object PrefUtils {
    /**
     * Example: with current stored as 27.7, 85.3, saving 27.8, 85.4 leaves past at 27.7, 85.3 and
     * current at 27.8, 85.4. A stored "null" string becomes 0.0. A null currentLoc still copies
     * current into past but leaves current unchanged.
     */
    fun saveCurrentLocation(currentLoc: Location?) {
        Logger.d("savecurrentLocation", "Current Location Called " + currentLoc?.latitude + " :: " + currentLoc?.longitude)
        val pastLoc = Location("")
        val past_lat = Prefs.getString("PREF_CUR_LOC_LAT", "0")
        if (past_lat != "null") {
            pastLoc.latitude = java.lang.Double.parseDouble(past_lat)
        } else {
            pastLoc.latitude = 0.0
        }
        val past_lng = Prefs.getString("PREF_CUR_LOC_LNG", "0")
        if (past_lng != "null") {
            pastLoc.longitude = java.lang.Double.parseDouble(past_lng)
        } else {
            pastLoc.longitude = 0.0
        }
        savePastLocation(java.lang.Double.toString(pastLoc.latitude), java.lang.Double.toString(pastLoc.longitude))

        saveCurrentLocationOnly(currentLoc)
    }

    fun saveCurrentLocationOnly(currentLoc: Location?) {
        if (currentLoc == null) {
            return
        }
        Prefs.putString("PREF_CUR_LOC_LAT", java.lang.Double.toString(currentLoc.latitude))
        Prefs.putString("PREF_CUR_LOC_LNG", java.lang.Double.toString(currentLoc.longitude))
    }

    fun savePastLocation(pastLat: String?, pastLong: String?) {
        Logger.d("savecurrentLocation", "Past location called $pastLat :: $pastLong")
        if (pastLat != null) {
            Prefs.putString("PREF_PAST_LOC_LAT", pastLat)
        }
        if (pastLong != null) {
            Prefs.putString("PREF_PAST_LOC_LNG", pastLong)
        }
    }

    val currentLocation: Location
        get() {
            val currentLoc = Location("")
            currentLoc.latitude = java.lang.Double.parseDouble(Prefs.getString("PREF_CUR_LOC_LAT", "0"))
            currentLoc.longitude = java.lang.Double.parseDouble(Prefs.getString("PREF_CUR_LOC_LNG", "0"))
            // A value below 1 on either axis, including the 0 default, counts as unset. The
            // LocationPreference pair replaces both values only when both of its values exceed 1;
            // otherwise the stored values are returned.
            if (currentLoc.latitude < 1 || currentLoc.longitude < 1) {
                val current_lat = LocationPreference.current_lat
                val current_lng = LocationPreference.current_lon
                if (java.lang.Double.parseDouble(current_lat) > 1 && java.lang.Double.parseDouble(current_lng) > 1) {
                    currentLoc.latitude = java.lang.Double.parseDouble(current_lat)
                    currentLoc.longitude = java.lang.Double.parseDouble(current_lng)
                }
            }
            return currentLoc
        }

    val pastLocation: Location
        get() {
            val pastLoc = Location("")
            // There is no fallback here, so a past location that was never saved reads as 0.0,
            // 0.0.
            pastLoc.latitude = java.lang.Double.parseDouble(Prefs.getString("PREF_PAST_LOC_LAT", "0"))
            pastLoc.longitude = java.lang.Double.parseDouble(Prefs.getString("PREF_PAST_LOC_LNG", "0"))
            return pastLoc
        }

    fun saveUniqueDeviceId(deviceId: String) {
        Prefs.putString("PREF_DEVICE_ID", deviceId)
    }

    /**
     * Empty until saveUniqueDeviceId has been called.
     */
    val uniqueDeviceId: String
        get() = Prefs.getString("PREF_DEVICE_ID", "")

    /**
     * Defaults to true, so this reads true until saveFirstAppLaunch(false) has been stored.
     */
    val isFirstAppLaunch: Boolean
        get() = Prefs.getBoolean("PREF_FIRST_LAUNCH", true)

    fun saveFirstAppLaunch(isFirstLaunch: Boolean) {
        Prefs.putBoolean("PREF_FIRST_LAUNCH", isFirstLaunch)
    }

    /**
     * Defaults to false when nothing has been saved.
     */
    fun hasSynevikNotification(): Boolean = Prefs.getBoolean("PREF_SYNEVIK_NOTIFICATION", false)

    fun saveHasSynevikNotification(hasNotification: Boolean) {
        Prefs.putBoolean("PREF_SYNEVIK_NOTIFICATION", hasNotification)
    }
}
