// Stand-in for Google Maps' SupportMapFragment (com.google.android.gms:play-services-maps), written for this
// project: the map renderer and Play services are absent under Robolectric.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A plain fragment showing an empty view. Its map is ready at once (the callback is posted to the
 * main looper) and records what is drawn on it. Tapping the view is a map click at the camera target.
 */
public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    /**
     * The options are ignored.
     */
    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        return new SupportMapFragment();
    }

    private GoogleMap map() {
        if (map == null) {
            map = new GoogleMap();
        }
        return map;
    }

    /**
     * The map is made on first use and shared by later calls and by taps, so every callback gets
     * the same map.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setOnClickListener(v -> map().click(map().getCameraPosition().target));
        return view;
    }
}
