/*
 * Hosts the address-list screen: the layout supplies a container that gets a
 * ProfileEditAddressFragment on first creation, and a back toolbar. Each resume hides the cart and
 * search options. The toolbar home item goes back with a slide-out animation.
 */
package com.app.foodmandu.feature.profile;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.foodmandu.R;
import com.app.foodmandu.feature.base.BaseActivity;

public class ProfileEditAddressActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_profile_edit_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBackToolbar();
        // Runs only on a fresh create, so after a recreation the restored fragment is reused
        // rather than replaced by a new instance.
        if (savedInstanceState == null) {
            attachFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just creation, so these options are hidden again each time the
        // screen comes back to the front.
        hideShoppingCart();
        hideSearchOption();
    }

    private void attachFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment profileEditAddressFragment = new ProfileEditAddressFragment();
        fragmentManager.beginTransaction()
                .replace(R.id.container, profileEditAddressFragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            // Called right after onBackPressed so this pair of animations is used for the closing
            // transition.
            overridePendingTransition(R.anim.slide_in_right_10, R.anim.slide_out_right);
        }
        // The home case still falls through to the superclass, so its result is returned either
        // way.
        return super.onOptionsItemSelected(item);
    }
}
