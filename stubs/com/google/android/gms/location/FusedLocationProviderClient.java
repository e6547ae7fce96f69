// Stand-in for Google Play services location's FusedLocationProviderClient
// (com.google.android.gms:play-services-location), written for this project.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** The last location is the fix LocationServices holds (null when there is none). */
public class FusedLocationProviderClient {

    FusedLocationProviderClient(Context context) {
    }

    /**
     * No location permission check is made here, unlike the library.
     */
    public Task<Location> getLastLocation() {
        return Tasks.forResult(LocationServices.currentLocation());
    }
}
