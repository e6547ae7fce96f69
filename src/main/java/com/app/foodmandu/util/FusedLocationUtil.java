/*
 * Fetches the device's last known location through the fused location provider and passes it to a
 * FusedLocationListener. If location permission is missing, it asks for it but still queries in
 * the same call. A null context goes straight to onFailure. The context must be an Activity,
 * because the success listener is tied to it.
 */
package com.app.foodmandu.util;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.app.foodmandu.feature.permission.GPSRelatedPermission;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

public class FusedLocationUtil {

    /**
     * Get Users current Location
     *
     * @param ctx {@link Context} activity context
     */
    public static void getCurrentLocation(final Context ctx, final FusedLocationListener locationListener) {

        GPSRelatedPermission gpsRelatedPermission = GPSRelatedPermission.getGetInstance(ctx);
        if (ctx != null) {
            final FusedLocationProviderClient locationProviderClient = LocationServices.getFusedLocationProviderClient(ctx);
            if (!PermissionUtil.checkHasLocationPermission(ctx)) {
                gpsRelatedPermission.requestLocationUpdatePermission();
            }
            // The cast throws for a non-Activity context. Success delivers whatever is cached,
            // which can be null when the provider has no fix.
            locationProviderClient.getLastLocation().addOnSuccessListener((Activity) ctx, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    locationListener.onSuccess(location);
                }
            });
        } else {
            locationListener.onFailure();
        }
    }

    public interface FusedLocationListener {
        void onSuccess(Location location);

        void onFailure();
    }
}
