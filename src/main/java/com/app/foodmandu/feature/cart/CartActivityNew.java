/*
 * Hosts the cart screen. onCreate reads the launch extras, then opens either the general shopping
 * cart list or the cart of a single restaurant. The isCartActionbar flag from the intent decides
 * whether the home button is shown, which back-press path restores it and which exit animation
 * finish plays. Activity results with request code 1 and permission results are handed to the
 * direction map fragment when it is attached. A coupon code is held here and read and written
 * through the getter and setter.
 */
package com.app.foodmandu.feature.cart;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.app.foodmandu.R;
import com.app.foodmandu.feature.base.BaseActivity;
import com.app.foodmandu.model.ShoppingCart;
import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartFragment;

import java.util.ArrayList;

public class CartActivityNew extends BaseActivity {
    /**
     * Set from the intent; it decides home-menu visibility on launch and on back presses, and the
     * exit animation in finish.
     */
    private boolean isCartActionbar;
    private String couponCode = "";
    private String selectedRestaurant = "";
    private ArrayList<String> unavailableItems;
    private boolean explicitlyShowMenu;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_cart_activity_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The extras are read before super.onCreate, so these fields already hold their values
        // while the base class sets itself up.
        isCartActionbar = intent.getBooleanExtra("isCartActionbar", false);
        selectedRestaurant = intent.hasExtra("cartRestaurantid") ? intent.getStringExtra("cartRestaurantid") : "";
        // When the extra is absent, an empty list is used in place of null.
        unavailableItems = intent.hasExtra("unaavailableItems") ? intent.getStringArrayListExtra("unaavailableItems") : new ArrayList<>();
        explicitlyShowMenu = intent.getBooleanExtra("SHOW_MENU_EXPLICITLY",false);
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        lockDrawer();
        if (isCartActionbar) {
            showHomeMenu();
        }
        // With no restaurant id, the general cart list is opened; otherwise the cart of that one
        // restaurant is opened.
        if (selectedRestaurant.isEmpty()) {
            openNoHistoryFragment(new ShoppingCartFragment());
        } else {
            String rId = selectedRestaurant;
            // The id is copied to a local and the field is cleared, so the stored selection is
            // used only once; resetSelectedRestaurant clears it the same way.
            selectedRestaurant = "";
            if (isCartActionbar) {
                hideHomeMenu();
            } else {
                lockDrawer();
                if(explicitlyShowMenu){
                    showHomeMenu();
                }
            }
            // If no cart row exists for this restaurant id, no fragment is opened at all.
            if (ShoppingCart.findByRestaurantId(rId) != null) {
                openNoHistoryFragment(CartFragmentNew.newInstance("" + ShoppingCart.findByRestaurantId(rId).getId(), rId, unavailableItems));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setToolbarAlpha(0);
        mToolbar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        hideSearchOption();
        hideShoppingCart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is routed straight to the direction map fragment, looked up by its tag.
        if (requestCode == 1) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(DirectionMapFragment.TAG);
            fragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // When both the single-restaurant cart and the cart list are present, a plain back press
        // is enough.
        if (getSupportFragmentManager().findFragmentByTag(CartFragmentNew.TAG) != null && getSupportFragmentManager().findFragmentByTag(ShoppingCartFragment.class.getSimpleName()) != null) {
            super.onBackPressed();
        } else if (getSupportFragmentManager().findFragmentByTag(DirectionMapFragment.TAG) != null) {
            super.onBackPressed();
            // The address form was only hidden under the map, so after the map is popped its
            // onResume is called by hand, which sends its screen name again.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(CartDeliverToFragment.class.getSimpleName());
            fragment.onResume();
        } else if( getSupportFragmentManager().getBackStackEntryCount() == 1){
            super.onBackPressed();
            CartFragmentNew mCartFragmentNew = (CartFragmentNew) getSupportFragmentManager().findFragmentByTag(CartFragmentNew.class.getSimpleName()); // for action bar back button visibility
            boolean isShoppingCart = mCartFragmentNew.isShoppingCart();
            if (isShoppingCart && isCartActionbar) {
                showHomeMenu();
            } else if (isShoppingCart && !isCartActionbar) {
                hideHomeMenu();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // A screen opened from the action bar slides down on exit; otherwise it slides out to the
        // right.
        if (isCartActionbar) {
            overridePendingTransition(R.anim.no_change, R.anim.slide_out_down);
        } else {
            overridePendingTransition(R.anim.slide_in_right_10, R.anim.slide_out_right);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home arrow goes through onBackPressed, so it follows the same fragment-aware
        // rules as the system back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DirectionMapFragment fragment = (DirectionMapFragment) getSupportFragmentManager().findFragmentByTag(DirectionMapFragment.TAG);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void resetSelectedRestaurant() {
        this.selectedRestaurant = "";
    }
}
