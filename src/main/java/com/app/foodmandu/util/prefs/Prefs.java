package com.app.foodmandu.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.app.foodmandu.model.UserLastAddress;
import com.google.gson.Gson;

/**
 * Static access to the app's default SharedPreferences. initPrefs must run first (the application
 * does it in onCreate).
 */
public class Prefs {

    private static SharedPreferences mPrefs;

    public static void initPrefs(Context context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    /**
     * The address is kept as its JSON text under the key; null when nothing is stored.
     */
    public static UserLastAddress getUserAddress(String key) {
        String json = mPrefs.getString(key, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, UserLastAddress.class);
    }

    public static void putUserAddress(String key, UserLastAddress address) {
        mPrefs.edit().putString(key, new Gson().toJson(address)).apply();
    }

    public static void remove(String key) {
        mPrefs.edit().remove(key).apply();
    }

    public static void clear() {
        mPrefs.edit().clear().apply();
    }
}
