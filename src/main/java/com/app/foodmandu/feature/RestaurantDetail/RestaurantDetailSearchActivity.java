/*
 * Shows one restaurant's food menus in a single fragment that the user can search. onCreate reads
 * the restaurant from the intent extras and the menu list from the DataResult singleton. It drops
 * entries whose food type is "subCategory" and passes the rest to a RestaurantDetailFragment in
 * search mode. Text typed in the search box is acted on one second later. Leaving the screen with
 * back reports RESULT_OK to the caller.
 */
package com.app.foodmandu.feature.RestaurantDetail;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.app.foodmandu.R;
import com.app.foodmandu.feature.RestaurantDetail.menuList.RestaurantDetailFragment;
import com.app.foodmandu.feature.base.BaseActivity;
import com.app.foodmandu.model.FoodMenu;
import com.app.foodmandu.model.Restaurant;
import com.app.foodmandu.util.DataResult;
import com.app.foodmandu.util.KeyboardUtils;
import com.app.foodmandu.util.constants.Constants;

import java.util.ArrayList;

public class RestaurantDetailSearchActivity extends BaseActivity {

    public final static String INTENT_RESTAURANT = "intent_restaurant";
    public final static String INTENT_FOOD_MENUS = "intent_food_menus";
    private Restaurant restaurant;
    private ArrayList<FoodMenu> foodMenus;

    private RestaurantDetailFragment restaurantDetailFragmentSearch;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_restaurant_detail_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBackToolbar();
        setActionBarTitle("All Foods");
        showSearchBox();
        // Must run before the fragment is built, because filterSubCategory and the fragment setup
        // read the restaurant and foodMenus fields that getArgs fills.
        getArgs();

        //setup Fragment
        restaurantDetailFragmentSearch = new RestaurantDetailFragment()
                .setRestaurant(restaurant)
                .setFoodMenus(filterSubCategory())
                .setPageType(Constants.RES_DETAIL_TYPE_SEARCH)
                .hideDescriptionSection(true);
        openNoHistoryFragment(restaurantDetailFragmentSearch);

        getSearchBox().addTextChangedListener(new TextWatcher() {
            // Every text change posts its own runnable and none is cancelled, so typing three
            // characters queues three checks, each running 1000 ms after its own keystroke.
            Handler handler = new Handler();
            int delay = 1000; //milliseconds

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                handler.postDelayed(() -> {
                    // One-character text does nothing and empty text restores the full list; for
                    // example "pi" searches, "p" is ignored, and clearing the box calls
                    // resetFoodMenus.
                    if (s.length() >= 2) {
                        restaurantDetailFragmentSearch.doSearch(s.toString());
                    } else if (s.length() == 0) {
                        restaurantDetailFragmentSearch.resetFoodMenus();
                    }
                }, delay);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        getSearchBox().setOnEditorActionListener(new OnSearchActionListener());

        if (restaurant != null) {
            getSearchBox().setHint(String.format("Search items in %s", restaurant.getShortName()));
        }
    }

    private void getArgs() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            restaurant = (Restaurant) bundle.getSerializable(INTENT_RESTAURANT);
            // The menu list is handed over through the DataResult singleton rather than the
            // intent; a null result becomes an empty list so filterSubCategory can iterate it.
            foodMenus = (ArrayList<FoodMenu>) DataResult.getInstance().getData();
            if (foodMenus == null) {
                foodMenus = new ArrayList<>();
            }
            // Clears the shared holder after reading, so a later screen does not pick up this
            // list.
            DataResult.getInstance().resetData();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the cart stays hidden after returning from another screen.
        hideShoppingCart();
    }


    @Override
    public void finish() {
        super.finish();
        // Applies the slide-down exit animation on each exit path, since they all go through
        // finish.
        overridePendingTransition(R.anim.no_change, R.anim.slide_out_down);
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed so the caller receives RESULT_OK; the toolbar home button
        // also comes through here.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    private class OnSearchActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The keyboard search key only hides the keyboard; the search itself comes from
                // the delayed text watcher.
                new KeyboardUtils(RestaurantDetailSearchActivity.this).hideSoftKeyboard(v);
                return true;
            } else
                return false;
        }
    }

    private ArrayList<FoodMenu> filterSubCategory() {
        ArrayList<FoodMenu> list = new ArrayList<>();
        for (FoodMenu foodMenu : foodMenus) {
            // Compares the food type ignoring case and builds a new list, leaving foodMenus
            // unchanged.
            if (!foodMenu.getFood().getType().equalsIgnoreCase("subCategory"))
                list.add(foodMenu);
        }
        return list;
    }

}
