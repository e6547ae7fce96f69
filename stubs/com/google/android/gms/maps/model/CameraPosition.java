// Stand-in for Google Maps' CameraPosition (com.google.android.gms:play-services-maps), written for this project.
package com.google.android.gms.maps.model;

/**
 * Unlike the library, it has no tilt or bearing.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
