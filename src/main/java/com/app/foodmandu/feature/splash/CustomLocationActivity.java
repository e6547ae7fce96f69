/*
 * Hosts the map picker and relays its result to the caller. onCreate adds the map fragment, and
 * the fragment later calls setData with the chosen place. setData closes the pending progress
 * dialog, returns the Intent as RESULT_OK and finishes the activity.
 */
package com.app.foodmandu.feature.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.foodmandu.R;
import com.app.foodmandu.feature.base.BaseActivity;
import com.app.foodmandu.feature.cart.DirectionMapFragment;
import com.app.foodmandu.util.Util;

/**
 * Map picker opened for a result by SplashPreferredLocationActivity. It hosts
 * DirectionMapFragment, which starts at the stored preferred address and hands the chosen point
 * to setData; the caller reads "ext_lat", "ext_lang" (doubles) and "string_address".
 */
public class CustomLocationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on first creation. After a configuration change the restored
        // fragment is kept instead of a second map being added.
        if (savedInstanceState == null) {
            openNoHistoryFragment(DirectionMapFragment.newInstance(new DirectionMapFragment(), null));
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_custom_location;
    }

    /**
     * Returns the chosen place to the caller and closes the map.
     */
    public void setData(Intent data) {
        // The fragment's Finish button showed a progress dialog while the address was looked up.
        Util.dismissProgressDialog();
        // The fragment's Intent is returned unchanged, so the extra names the caller reads are set
        // by the fragment.
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
