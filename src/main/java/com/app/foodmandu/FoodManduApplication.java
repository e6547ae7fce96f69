/*
 * Starts the app process: MultiDex is installed before onCreate, then onCreate sets up
 * preferences, deletes a database with an old schema, enables vector drawables from resources,
 * configures ActiveAndroid and Firebase, and keeps the instance and analytics handle in static
 * fields for global lookup. Prefs must be ready before the version check, which resets login state
 * and preferences, and the check must run before ActiveAndroid opens the same file.
 */
package com.app.foodmandu;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.prefs.Prefs;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class FoodManduApplication extends Application {
    /**
     * Highest stored schema version counted as old; a database at version 1 to 4 is deleted on
     * start.
     */
    private static final int OLD_DB_VERSION = 4;
    /**
     * Name of the database.
     */
    private static String dbName = "foodmandu.db";
    /**
     * Schema version.
     */
    private static final int DB_VERSION = 33;
    /**
     * Null until onCreate runs, so getContext returns null before then.
     */
    private static FoodManduApplication mContext;
    private static FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        Prefs.initPrefs(this);

        checkDbVersion();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        initActiveAndroid();
        initFirebaseAnalytics();
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    public static FoodManduApplication getContext() {
        return mContext;
    }

    private void initActiveAndroid() {
        Configuration dbConfiguration = new Configuration.Builder(this).setDatabaseName(dbName).setDatabaseVersion(DB_VERSION).create();
        ActiveAndroid.initialize(dbConfiguration);
    }

    // Drops a database left by an old schema version and resets the login state.
    private void checkDbVersion() {
        SQLiteDatabase db = openOrCreateDatabase(dbName, 0, null);
        int version = db.getVersion();
        // A newly created file reports version 0 and is kept; for example version 3 is wiped,
        // while 0 or 33 is left alone.
        if (version > 0 && version <= OLD_DB_VERSION) {
            deleteDatabase(dbName);
            Util.setLoginStatus(false);
            Prefs.remove("key_prefs_access_token");
            Prefs.clear();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void initFirebaseAnalytics() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

}
