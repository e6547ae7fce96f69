/*
 * The default latitude and longitude, each kept as a String.
 */
package com.app.foodmandu.util.constants

object LocationConstants {

    const val DEFAULT_LOCATION_LAT = "27.7006154"
    const val DEFAULT_LOCATION_LNG = "85.3096452"

}
