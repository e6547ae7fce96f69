// Stand-in for the Places SDK's Place (com.google.android.libraries.places:places), written for this project.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/** A place that a search found. */
public abstract class Place {

    public enum Field {
        ID, NAME, LAT_LNG
    }

    public abstract String getAddress();

    public abstract LatLng getLatLng();
}
