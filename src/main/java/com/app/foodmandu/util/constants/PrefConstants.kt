/*
 * Stored-setting keys whose values equal their names, with separate current and past pairs of
 * latitude and longitude. Changing a value changes its key, so anything stored under the old text
 * can no longer be read through it.
 */
package com.app.foodmandu.util.constants

object PrefConstants {
    const val PREF_CUR_LOC_LAT = "PREF_CUR_LOC_LAT"
    const val PREF_CUR_LOC_LNG = "PREF_CUR_LOC_LNG"
    const val PREF_PAST_LOC_LAT = "PREF_PAST_LOC_LAT"
    const val PREF_PAST_LOC_LNG = "PREF_PAST_LOC_LNG"
    const val PREF_DEVICE_ID = "PREF_DEVICE_ID"
    const val PREF_FIRST_LAUNCH = "PREF_FIRST_LAUNCH"

    const val PREF_SYNEVIK_NOTIFICATION = "PREF_SYNEVIK_NOTIFICATION"
}
