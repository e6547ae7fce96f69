// Stand-in for Google Play services location's LocationSettingsStates
// (com.google.android.gms:play-services-location), written for this project. The app reads none of its states.
package com.google.android.gms.location;

/**
 * Unlike the library, it has no getters.
 */
public final class LocationSettingsStates {
}
