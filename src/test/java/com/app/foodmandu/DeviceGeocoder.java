/*
 * A Robolectric shadow of Geocoder that answers getFromLocation with a single English Address at
 * the given point, whose only line is the coordinates to four decimals. For example, 27.71724,
 * 85.32399 gives "27.7172, 85.3240". maxResults is ignored, so every call returns exactly one
 * address.
 */
package com.app.foodmandu;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoder as the tests and the start host it (robolectric.properties): every point has an address,
 * named by its coordinates, as a device's geocoding service would give one.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.ENGLISH);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setAddressLine(0, String.format(Locale.ENGLISH, "%.4f, %.4f", latitude, longitude));
        return Collections.singletonList(address);
    }
}
