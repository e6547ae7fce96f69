/*
 * Keeps one shared instance that checks and requests location permission through PermissionUtil,
 * always using the context from the most recent getGetInstance call.
 */
package com.app.foodmandu.feature.permission;

import android.app.Activity;
import android.content.Context;

import com.app.foodmandu.util.PermissionUtil;

public class GPSRelatedPermission {

    public static final int PERMISSION_REQUEST_CODE = 1;
    private static GPSRelatedPermission singleton;
    /**
     * This field is static and every getGetInstance call overwrites it, so both methods act on the
     * latest caller's context rather than the first one's.
     */
    private static Context mContext;

    private GPSRelatedPermission() {

    }

    public static GPSRelatedPermission getGetInstance(Context context) {
        mContext = context;
        if (singleton == null) {
            singleton = new GPSRelatedPermission();
        }
        return singleton;
    }

    /**
     * Returns false while no context has been supplied, instead of calling PermissionUtil.
     */
    public boolean checkLocationUpdatePermission() {
        if (mContext != null)
            return PermissionUtil.checkHasLocationPermission(mContext);
        else
            return false;
    }

    /**
     * The stored context is cast to Activity, so the last context passed in must be an Activity.
     * The method only starts the request and returns false whatever the outcome.
     */
    public boolean requestLocationUpdatePermission() {
        PermissionUtil.requestLocationPermission((Activity) mContext, PERMISSION_REQUEST_CODE);
        return false;
    }
}
