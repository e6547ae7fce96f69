// Stand-in for Google Maps' GoogleMapOptions (com.google.android.gms:play-services-maps), written for this project.
package com.google.android.gms.maps;

/** The stand-in map draws nothing, so a lite (still picture) map is the same as any other. */
public final class GoogleMapOptions {

    public GoogleMapOptions liteMode(boolean enabled) {
        return this;
    }
}
