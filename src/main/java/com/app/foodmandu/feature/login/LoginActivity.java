/*
 * Hosts the login screen and picks which LoginFragment variant to open from the launching intent's
 * extras. onCreate sets a light status bar, opens the chosen fragment without back-stack history,
 * and locks the drawer. onResume hides the search and cart actions, and finish replaces the exit
 * transition with the no_change animation.
 */
package com.app.foodmandu.feature.login;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.app.foodmandu.R;
import com.app.foodmandu.enums.OrderType;
import com.app.foodmandu.feature.base.BaseActivity;

public class LoginActivity extends BaseActivity {
    public static final String INTENT_ISFROMCART = "intent_is_fromcart";
    public static final String INTENT_IS_FROM_ORDER_HISTORY = "intent_is_from_order_history";
    public static final String INTENT_ORDERTYPE = "intent_order_type";

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This sets only the light-status-bar flag and replaces any other visibility flags on the
        // decor view.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The cart key is checked first, so if both keys are present the cart variant wins.
            // The order type is read only in this branch and is null if that extra is absent.
            if (bundle.containsKey(INTENT_ISFROMCART))
                openNoHistoryFragment(LoginFragment.newInstance(bundle.getBoolean(INTENT_ISFROMCART), (OrderType) bundle.getSerializable(INTENT_ORDERTYPE)));
            else if (bundle.containsKey(INTENT_IS_FROM_ORDER_HISTORY)) {
                // The key string itself is passed along with its boolean value.
                openNoHistoryFragment(LoginFragment.newInstance(INTENT_IS_FROM_ORDER_HISTORY, bundle.getBoolean(INTENT_IS_FROM_ORDER_HISTORY)));
            } else
                openNoHistoryFragment(LoginFragment.newInstance());
        } else {
            openNoHistoryFragment(LoginFragment.newInstance());
        }

        lockDrawer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The toolbar home arrow acts like the back button, and the item is still passed to
            // super.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSearchOption();
        hideShoppingCart();
    }

    @Override
    public void finish() {
        super.finish();
        // Both the enter and exit animations are no_change, so closing the screen shows no visible
        // transition.
        overridePendingTransition(R.anim.no_change, R.anim.no_change);
    }
}
