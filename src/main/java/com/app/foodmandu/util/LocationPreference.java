/*
 * Holds process-wide mutable location and sorting state as public static fields that any class can
 * read or change directly. Coordinates are kept as strings that start at "0" until assigned. Two
 * reset methods clear different subsets of this state, and a helper compares an address against
 * the preferred one.
 */
package com.app.foodmandu.util;

import com.app.foodmandu.enums.SortByType;
import com.app.foodmandu.model.UserAddress;
import com.app.foodmandu.model.UserAddressDetail;

public class LocationPreference {
    public static final String DEFAULT_VALUE = "0";
    public static boolean shouldHomeRefresh = false;
    public static UserAddress preferredAddress;
    public static UserAddress currentAddress;
    public static SortByType sortByPreference;
    public static int bgAudioVolume = 1;
    public static String pref_lat = DEFAULT_VALUE;
    public static String pref_lang = DEFAULT_VALUE;
    public static String current_lat = DEFAULT_VALUE;
    public static String current_lon = DEFAULT_VALUE;
    public static boolean isFirstLaunch = true;
    public static boolean versionCheckComplete = false;
    public static boolean locationsaveddenied = false;
    public static boolean isGpsOn = false;
    public static int position = -1;
    public static boolean isDesc = false;
    public static boolean decidelater = false;

    /**
     * Only a Favourites sort is cleared on logout; other sort choices are kept.
     */
    public static void resetLogoutPreferences() {
        if (sortByPreference == SortByType.Favourites) {
            sortByPreference = null;
        }
    }

    public static void resetAllPreferences() {
        position = -1;
    }

    /**
     * The result is true only when a preferred address exists and either both coordinates match as
     * text or address1 matches ignoring case. For example, pref_lat "27.7" matches latitude 27.70,
     * because String.valueOf gives "27.7", but "27.70" would not match.
     */
    public static boolean checkLatLngEqual(UserAddressDetail userAddressDetail) {
        if (preferredAddress == null) {
            return false;
        }
        return (pref_lat.equalsIgnoreCase(String.valueOf(userAddressDetail.getUserLocationData().latitude))
                && pref_lang.equalsIgnoreCase(String.valueOf(userAddressDetail.getUserLocationData().longitude)))
                || (preferredAddress.getAddress1()
                .equalsIgnoreCase(userAddressDetail.getUserLocationData().userAddress));
    }

}
