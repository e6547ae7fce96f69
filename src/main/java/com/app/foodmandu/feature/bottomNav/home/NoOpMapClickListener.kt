package com.app.foodmandu.feature.bottomNav.home

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

/**
 * No-operation click listener for a [GoogleMap].
 *
 * Used where a map click listener is required but clicks on the map should do nothing.
 */
object NoOpMapClickListener : GoogleMap.OnMapClickListener {

    /**
     * Intentionally left blank: clicks on the map are ignored.
     */
    override fun onMapClick(lng: LatLng) {
    }
}
