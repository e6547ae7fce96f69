// Stand-in for Google Maps' Marker (com.google.android.gms:play-services-maps), written for this project.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

/** A marker drawn on a stand-in GoogleMap. */
public final class Marker {

    private final MarkerOptions options;
    private final Consumer<Marker> remover;

    /** Made by the map that draws it; remover takes it off that map. */
    public Marker(MarkerOptions options, Consumer<Marker> remover) {
        this.options = options;
        this.remover = remover;
    }

    /**
     * Read live from the options, so later changes to them show here, unlike the library.
     */
    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    /** The stand-in map draws no info windows. */
    public void showInfoWindow() {
    }

    public void remove() {
        remover.accept(this);
    }
}
