/*
 * Holds one address line and its latitude and longitude as strings, with no checks on any of them.
 * Every field starts null and the setters store whatever they are given, so readers must expect
 * missing or non-numeric coordinates.
 */
package com.app.foodmandu.model;

/**
 * The last location the user picked, kept in the preferences as JSON. Coordinates are text.
 */
public class UserLastAddress {

    private String address1;
    private String locationLat;
    private String locationLng;

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(String locationLat) {
        this.locationLat = locationLat;
    }

    public String getLocationLng() {
        return locationLng;
    }

    public void setLocationLng(String locationLng) {
        this.locationLng = locationLng;
    }
}
