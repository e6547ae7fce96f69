// Stand-in for Google Maps' BitmapDescriptor (com.google.android.gms:play-services-maps), written for this project.
package com.google.android.gms.maps.model;

/** A marker's icon; the stand-in map draws no icons. */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
