/*
 * Reads the device position once at construction, then keeps it updated through the listener
 * methods. The constructor checks permission and providers, picks the GPS provider when it is
 * enabled and the network provider otherwise, registers this object for updates and seeds the
 * fields from the last known fix. onLocationChanged is the only writer of latitude and longitude.
 * Callers read them through the getters and must call stopUsingGPS to unregister the listener.
 */
package com.app.foodmandu.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Reads the device position from the platform LocationManager (GPS or network provider) and keeps
 * it current until stopUsingGPS is called.
 */
public class GPSTracker implements LocationListener {

    /**
     * An update arrives at most every 60 seconds and only after the device has moved at least 10
     * meters.
     */
    private static final long MIN_TIME_BETWEEN_UPDATES = 60 * 1000;
    private static final float MIN_DISTANCE_FOR_UPDATES = 10;

    private final LocationManager locationManager;
    private boolean canGetLocation = false;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Registration happens here, so callbacks come on the Looper of the thread that constructs
        // the tracker.
        getLocation(context);
    }

    /**
     * Without location permission or with both providers off, canGetLocation stays false.
     */
    @SuppressLint("MissingPermission")
    private void getLocation(Context context) {
        if (locationManager == null || !PermissionUtils.INSTANCE.checkHasLocationPermission(context)) {
            return;
        }
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!isGpsEnabled && !isNetworkEnabled) {
            return;
        }
        // Set before any fix exists. A true value means a provider is on and updates were
        // requested, not that the coordinates are known yet.
        canGetLocation = true;
        String provider = isGpsEnabled ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        locationManager.requestLocationUpdates(provider, MIN_TIME_BETWEEN_UPDATES, MIN_DISTANCE_FOR_UPDATES, this);
        // Seeds the coordinates with the provider's cached fix so they are usable right away. A
        // null cache leaves them at 0.0 until the first update.
        Location location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            onLocationChanged(location);
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * 0.0 until a position is known.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void stopUsingGPS() {
        if (locationManager != null) {
            // Only unregisters the listener. canGetLocation and the last coordinates keep their
            // values.
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
