/*
 * Gives toolbar screens a shared setup. onCreate inflates the subclass layout, makes the toolbar
 * the support action bar without its built-in title, and hooks the search and cart buttons to this
 * activity's onClick. Subclasses then call the helpers to show or hide toolbar parts, set the
 * title and alpha, and swap fragments in the container. Every helper looks its view up again by id
 * and does nothing when the view is absent. Maintenance routing is reached through both
 * navigateToMaintenanceMode and onServiceUnavailable.
 */
package com.app.foodmandu.feature.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.app.foodmandu.R;
import com.app.foodmandu.feature.UniversalSearch.HostActivity;
import com.app.foodmandu.feature.analytics.FirebaseAnalyticsHelper;
import com.app.foodmandu.feature.cart.CartActivityNew;
import com.app.foodmandu.feature.login.LoginActivity;
import com.app.foodmandu.model.ShoppingCart;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.routes.Routes;

import java.util.List;

/**
 * Base for the toolbar screens. The subclass layout (getLayoutResource) holds the shared toolbar
 * (R.id.toolbar_actionbar with its title R.id.action_bar_title, search box R.id.searchEditText and
 * the search and cart buttons) and R.id.container for the screen's fragments. Views a layout
 * leaves out are skipped. The toolbar's search button opens the search screen and its cart button
 * the baskets.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Null when the layout has no toolbar; every use here checks for that.
     */
    protected Toolbar mToolbar;
    /**
     * Looked up once in onCreate and may be null; getSearchBox returns it as is.
     */
    protected EditText searchEditText;

    /**
     * Called from onCreate before any view is found. The returned layout must contain every id the
     * helpers look up, or the helper for a missing id does nothing.
     */
    protected abstract int getLayoutResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, or they all return
        // null.
        setContentView(getLayoutResource());
        mToolbar = findViewById(R.id.toolbar_actionbar);
        if (mToolbar != null) {
            // getSupportActionBar is non-null only after this call, so the action bar helpers do
            // nothing on screens without a toolbar.
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                // The title is the toolbar's own text view (setActionBarTitle).
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
        searchEditText = findViewById(R.id.searchEditText);
        // Both buttons share this activity as their listener, and onClick tells them apart by id.
        setClickListener(R.id.searchEnahncedButton);
        setClickListener(R.id.cartEnahncedButton);
    }

    private void setClickListener(int viewId) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Search button: the search screen. Cart button: the baskets, or login for a guest.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.searchEnahncedButton) {
            startActivity(new Intent(this, HostActivity.class));
            overridePendingTransition(R.anim.slide_in_up, R.anim.no_change);
        } else if (view.getId() == R.id.cartEnahncedButton) {
            // The basket screen receives the extra isCartActionbar set to true. A guest sees the
            // please-login toast and reaches the login screen without the slide animation.
            if (Util.getLoginStatus()) {
                startActivity(new Intent(this, CartActivityNew.class).putExtra("isCartActionbar", true));
                overridePendingTransition(R.anim.slide_in_up, R.anim.no_change);
            } else {
                Util.toast(this, getString(R.string.txtPleaseLogin));
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Shows the toolbar's back (home) arrow; the subclasses handle android.R.id.home.
     */
    protected void setupBackToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Unlike setupBackToolbar, only the up arrow is turned on, and show-home is left as it was.
     */
    public void showHomeMenu() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Turns the up arrow off but leaves show-home unchanged.
     */
    public void hideHomeMenu() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    protected void setActionBarTitle(String title) {
        TextView titleView = findViewById(R.id.action_bar_title);
        if (titleView != null) {
            titleView.setText(title);
            // The view is made visible along with the new text, so setting a title always shows
            // it.
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public String getActionBarTitle() {
        TextView titleView = findViewById(R.id.action_bar_title);
        // Returns an empty string, not null, when the layout has no title view.
        return titleView == null ? "" : titleView.getText().toString();
    }

    /**
     * alpha 0 (transparent) to 255 (opaque) for the toolbar's background.
     */
    protected void setToolbarAlpha(int alpha) {
        if (mToolbar != null && mToolbar.getBackground() != null) {
            // The toolbar's background drawable is changed in place; 128, for example, makes it
            // about half transparent.
            mToolbar.getBackground().setAlpha(alpha);
        }
    }

    protected void showSearchBox() {
        // Only the search box is shown; the search button's visibility is not touched.
        setVisibility(R.id.searchEditText, View.VISIBLE);
    }

    protected EditText getSearchBox() {
        return searchEditText;
    }

    public void hideSearchOption() {
        setVisibility(R.id.searchEnahncedButton, View.GONE);
    }

    public void hideShoppingCart() {
        setVisibility(R.id.cartEnahncedButton, View.GONE);
    }

    /**
     * Hides the toolbar's search and cart buttons.
     */
    public void hideToolbarIcon() {
        hideSearchOption();
        hideShoppingCart();
    }

    /**
     * Shared by the show and hide helpers so that a view id missing from the layout is ignored
     * without error.
     */
    private void setVisibility(int viewId, int visibility) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Puts the number of baskets on the toolbar's cart button (its content description).
     */
    public void setCartBadge(int count) {
        View cartButton = findViewById(R.id.cartEnahncedButton);
        if (cartButton != null) {
            // The count is stored only as content description text, so 3 baskets give "3".
            cartButton.setContentDescription(String.valueOf(count));
        }
    }

    /**
     * Recounts the baskets stored on the device.
     */
    public void updateCartBadge() {
        // The stored carts are read again on every call, and a null result counts as zero baskets.
        List<ShoppingCart> shoppingCarts = ShoppingCart.getAll();
        setCartBadge(shoppingCarts == null ? 0 : shoppingCarts.size());
    }

    /**
     * Keeps the navigation drawer closed when the layout's root is one.
     */
    protected void lockDrawer() {
        ViewGroup content = findViewById(android.R.id.content);
        // Only the first child of android.R.id.content is checked, so a drawer nested deeper stays
        // unlocked.
        if (content != null && content.getChildCount() > 0 && content.getChildAt(0) instanceof DrawerLayout) {
            ((DrawerLayout) content.getChildAt(0)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Replaces the fragment in R.id.container, with back stack; tagged with its class name.
     */
    protected void openFragment(Fragment fragment) {
        // The simple class name serves as both tag and back-stack name, so two fragments of the
        // same class share a tag.
        String tag = fragment.getClass().getSimpleName();
        // commit is asynchronous, so the fragment is not in the container until the transaction
        // executes.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Replaces the fragment in R.id.container without back stack; tagged with its class name.
     */
    protected void openNoHistoryFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, fragment.getClass().getSimpleName())
                .commit();
    }

    protected void sendScreenName(String screenName) {
        // A new FirebaseAnalyticsHelper is built for each screen name sent.
        new FirebaseAnalyticsHelper(this).sendScreenName(screenName);
    }

    public void navigateToMaintenanceMode(String message) {
        // Routes.INSTANCE is the singleton instance of the Kotlin object Routes.
        Routes.INSTANCE.navigateToMaintenanceMode(this, message);
    }

    public void onServiceUnavailable(String message) {
        // Behaves the same as navigateToMaintenanceMode, so a caller that reports a service outage
        // reaches the maintenance screen.
        navigateToMaintenanceMode(message);
    }
}
