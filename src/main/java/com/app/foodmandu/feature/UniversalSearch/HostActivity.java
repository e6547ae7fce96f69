/*
 * Hosts a search screen that switches between restaurant and item search, keeps the query in a
 * search box and shows results in a SuggestionFragment. Each text change schedules a delayed
 * search. In restaurant mode that search sends an auto-suggest request and passes the returned
 * JSON array to the fragment. In item mode it only shows trending entries. The mode lives in the
 * static SEARCH_SELECTION (0 for restaurants, 1 for items), which getArgs can set from the
 * launching intent and which back and home reset to 0. When the fragment reports ready,
 * onFragmentReady either searches at once, shows trending, or loads category suggestions for an
 * empty keyword.
 */
package com.app.foodmandu.feature.UniversalSearch;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.app.foodmandu.Log.Logger;
import com.app.foodmandu.R;
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.feature.base.BaseActivity;
import com.app.foodmandu.feature.http.TrendingHttpService;
import com.app.foodmandu.model.listener.TrendingDataListener;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.ClearableEditText;
import com.app.foodmandu.util.KeyboardUtils;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.constants.Constants;
import com.app.foodmandu.util.prefs.Prefs;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Headers;

import org.json.JSONArray;

public class HostActivity extends BaseActivity implements View.OnTouchListener, SuggestionFragment.OnFragmentReady, TrendingDataListener {
    private static final String TAG = HostActivity.class.getSimpleName();
    public static final String INTENT_IS_VENDOR = "intent_is_vendor";
    public static final String INTENT_SEARCH_KEYWORD = "intent_search_keyword";

    private final String PARAM_KEYWORD = "Keyword";
    /**
     * Tag attached to every auto-suggest request so that cancelWithTag can drop a pending one
     * before the next is sent.
     */
    private final String PARAM_TAG = "Suggestion";

    /**
     * Search mode, 0 for restaurants and 1 for items. It is static, so it outlives this activity,
     * which is why onCreate, back and home set it to 0 again.
     */
    public  static int SEARCH_SELECTION;

    /**
     * Latest query text, static so it can be read as HostActivity.search_query_food; getArgs
     * clears it on each create.
     */
    public static String search_query_food = "";

    /**
     * Set once the search box is touched while empty; the restaurant tab click uses it to decide
     * whether to show trending entries.
     */
    boolean check = false;

    /**
     * True when the intent carried INTENT_IS_VENDOR; onFragmentReady then starts the search at
     * once instead of loading suggestions.
     */
    boolean gotoSearch = false;

    @BindView(R.id.searchEditText)
    ClearableEditText searchEditText;

    @BindView(R.id.rdo_vendor)
    LinearLayout rdoVendor;

    @BindView(R.id.rdo_item)
    LinearLayout rdoItem;

    @BindView(R.id.searchEnahncedButton)
    ImageView searchEnahncedButton;

    @BindView(R.id.cartEnahncedButton)
    ImageView cartEnahncedButton;

    @BindView(R.id.vwRestaurantSelected)
    View vwRestaurantSelected;

    @BindView(R.id.vwItemSelected)
    View vwItemSelected;

    private SuggestionFragment suggestionFragment;
    /**
     * Handler of the suggestion request in flight; its callbacks reset it to null when a response
     * arrives.
     */
    AsyncHttpResponseHandler asyncHttpResponseHandler = null;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_us_host;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before any use of the annotated views below. It also attaches the text
        // watcher, so the setText calls later in getArgs already trigger onSearchQueryChanged.
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Reset before initRadioVendorItem reads it, so the tabs start on restaurants; getArgs may
        // change it afterwards.
        SEARCH_SELECTION = 0;

        initUiComponents();

        setupBackToolbar();
        showSearchBox();
        initRadioVendorItem();
        searchEditText.setOnEditorActionListener(new OnSearchActionListener());
        searchEditText.setOnTouchListener(this);
        suggestionFragment = new SuggestionFragment();


        // The fragment later calls onFragmentReady, which reads the gotoSearch and
        // SEARCH_SELECTION values that getArgs sets below.
        openFragment(suggestionFragment);

        getArgs();
    }

    /**
     * Reads the launch extras into the mode, the query and gotoSearch. Example: a lone
     * INTENT_SEARCH_KEYWORD of "momo" gives SEARCH_SELECTION 0, puts "momo" in the box and leaves
     * gotoSearch false. INTENT_IS_VENDOR false with the same keyword gives 1 and gotoSearch true.
     * With neither extra the mode is 0 and the query is empty.
     */
    private void getArgs() {
        gotoSearch = false;
        search_query_food = "";

        if (getIntent().hasExtra(INTENT_SEARCH_KEYWORD))
            search_query_food = getIntent().getStringExtra(INTENT_SEARCH_KEYWORD);

        if (getIntent().hasExtra(INTENT_IS_VENDOR) || getIntent().hasExtra(INTENT_SEARCH_KEYWORD)) {
            // A missing INTENT_IS_VENDOR counts as true, so a keyword alone selects restaurant
            // mode.
            SEARCH_SELECTION = getIntent().getBooleanExtra(INTENT_IS_VENDOR, true) ? 0 : 1;

            if (SEARCH_SELECTION == 0) {
                searchEditText.setText(search_query_food);
                if (getIntent().hasExtra(INTENT_IS_VENDOR))
                    gotoSearch = true;
            }
            if (SEARCH_SELECTION == 1) {

                search_query_food = getIntent().getStringExtra(INTENT_SEARCH_KEYWORD);
                searchEditText.setText(search_query_food);
                if (getIntent().hasExtra(INTENT_IS_VENDOR))
                    gotoSearch = true;
            }
        } else
            SEARCH_SELECTION = 0;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The mode is reset before leaving so the next launch starts on restaurants.
                SEARCH_SELECTION = 0;
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_change, R.anim.slide_out_down);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the hint for the current mode; in item mode the trending list is shown again
        // as well.
        if (SEARCH_SELECTION == 0)
            searchEditText.setHint(getString(R.string.txtSearchHintRestaurant));
        else {
            suggestionFragment.changeTrending(true);
            searchEditText.setHint(getString(R.string.txtSearchHintMenu));
        }

        hideShoppingCart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        SEARCH_SELECTION = 0;
    }

    private void initUiComponents() {

        searchEnahncedButton.setVisibility(View.INVISIBLE);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a press on the search box counts, and only while its text is empty or whitespace;
        // then the hint is refreshed and the trending list is shown.
        if (v.getId() == searchEditText.getId() && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (searchEditText.getText() != null && searchEditText.getText().toString().trim().isEmpty()) {
                check = true;
                if (SEARCH_SELECTION == 0)
                    searchEditText.setHint(getString(R.string.txtSearchHintRestaurant));
                else
                    searchEditText.setHint(getString(R.string.txtSearchHintMenu));

                suggestionFragment.changeTrending(true);
            }
        }
        // Returning false lets the box still handle the touch, so focus and the cursor work as
        // usual.
        return false;
    }


    /**
     * Runs on every text change. Each change schedules its own one-shot search after
     * Constants.SEARCH_DELAY_MILLIS, and cancelWithTag in onSearchTextChanged then drops any
     * request still pending from an earlier run.
     */
    @OnTextChanged(R.id.searchEditText)
    public void onSearchQueryChanged(final Editable text, int start, int before, int count) {

        long delay = Constants.SEARCH_DELAY_MILLIS;
        final Timer timer = new Timer();


        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer runs on its own thread, and the search touches views.
                runOnUiThread(() -> onSearchTextChanged(text));
                // Cancelling ends the Timer's thread once its single task has run.
                timer.cancel();
            }
        }, delay);
    }

    /**
     * In restaurant mode the text is sent to vendor/AutoSuggest; in item mode no request is made
     * and the trending list is shown instead.
     */
    private void onSearchTextChanged(Editable text) {
        // Hides trending first; item mode turns it back on below.
        suggestionFragment.changeTrending(false);
        if (SEARCH_SELECTION == 0) {
            search_query_food = text.toString();

            // Only one suggestion request is in flight at a time: any pending request is
            // cancelled before a request for the latest text is sent.
            FoodManduRestClient.cancelWithTag(PARAM_TAG);
            asyncHttpResponseHandler = null;
            if (asyncHttpResponseHandler == null) {
                asyncHttpResponseHandler = new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {

                        // Brings the keyboard back if focus left the box while the request was
                        // pending.
                        if (!searchEditText.hasFocus())
                            new KeyboardUtils(HostActivity.this).showSoftKeyboard(searchEditText);

                        Util.dismissProgressDialog();
                        String response = new String(responseBody);

                        try {
                            asyncHttpResponseHandler = null;
                            // A body that is not a JSON array throws and is only printed, and
                            // setupAdapter is then not called.
                            JSONArray jsonArray = new JSONArray(response);
                            Logger.d(TAG, jsonArray.toString());
                            suggestionFragment.setupAdapter(jsonArray);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String responseBody, Throwable error) {
                        asyncHttpResponseHandler = null;
                        Util.dismissProgressDialog();
                        if (error != null)
                            Logger.d(TAG, error.toString());

                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onServiceUnavailable(String response) {
                        // A service-unavailable response hands its body to
                        // navigateToMaintenanceMode.
                        navigateToMaintenanceMode(response);
                    }
                };

                // Example: typing pizza gives vendor/AutoSuggest?Keyword=pizza; the text is
                // appended as typed.
                String url = "vendor/AutoSuggest?" + PARAM_KEYWORD + "=" + text.toString();

                FoodManduRestClient.getWithTag(this, url, PARAM_TAG, asyncHttpResponseHandler);
            }
        } else if (SEARCH_SELECTION == 1) {
            search_query_food = text.toString();
            suggestionFragment.changeTrending(true);

        }

    }

    /**
     * Called by SuggestionFragment once it is ready. If the intent set gotoSearch, the box text is
     * searched at once, as a vendor search when the mode is 0. Item mode shows trending. Otherwise
     * suggestions for an empty keyword are loaded and filtered.
     */
    @Override
    public void onFragmentReady() {

        if (gotoSearch) {
            suggestionFragment.gotoUniversalSearch(-1, SEARCH_SELECTION == 0 ? true : false, searchEditText.getText().toString(), false);
        } else if (SEARCH_SELECTION == 1) {
            suggestionFragment.changeTrending(true);
        } else {

            // Looks the fragment up again by the tag of its simple class name.
            suggestionFragment = (SuggestionFragment) getSupportFragmentManager().findFragmentByTag(SuggestionFragment.class.getSimpleName());

            FoodManduRestClient.cancelWithTag(PARAM_TAG);

            // An empty Keyword value requests the initial suggestion list.
            FoodManduRestClient.getWithTag(HostActivity.this, "vendor/AutoSuggest?" + PARAM_KEYWORD
                    + "=", PARAM_TAG, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                    String response = new String(responseBody);

                    try {

                        JSONArray jsonArray = new JSONArray();

                        JSONArray jArray = new JSONArray(response);


                        // Keeps only entries whose value type is Category and whose value is not
                        // the text null, both compared without case. From [Vendor A, Category
                        // Pizza, Category null], only Category Pizza is kept. A missing field
                        // makes getString throw, which ends the loop and skips setupAdapter.
                        for (int i = 0; i < jArray.length(); i++) {
                            if (jArray.getJSONObject(i).getString(SuggestionFragment.ATTR_VALUETYPE).equalsIgnoreCase("Category")) {
                                if (!jArray.getJSONObject(i).getString(SuggestionFragment.ATTR_VALUE).equalsIgnoreCase("null"))
                                    jsonArray.put(jArray.getJSONObject(i));
                            }

                        }

                        suggestionFragment.setupAdapter(jsonArray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, String responseBody, Throwable error) {
                    Util.dismissProgressDialog();
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onServiceUnavailable(String response) {
                    navigateToMaintenanceMode(response);
                }

            });
        }
    }

    /**
     * Fetches trending items only when Prefs holds no non-empty value under ItemJsonData, so a
     * stored result prevents a new request.
     */
    @Override
    public void onTrendingDataFetch(String json) {
        if (Prefs.getString("ItemJsonData", "").equals(""))
            TrendingHttpService.getTrendingData(this, this, "product/InitialAutoSuggestItems");
    }

    @Override
    public void onTrendingDataFailed(String Message) {
        Util.dismissProgressDialog();
    }

    /**
     * Flips the mode, so 0 becomes 1 and 1 becomes 0.
     */
    public void vendorItemToggle() {
        SEARCH_SELECTION = SEARCH_SELECTION == 1 ? 0 : 1;
        String currentQuery = HostActivity.search_query_food;
        if (currentQuery.equalsIgnoreCase(currentQuery))
            return;

        if (HostActivity.search_query_food == null)
            HostActivity.search_query_food = "";
    }

    /**
     * Highlights one tab and shows its underline view while hiding the other.
     */
    private void changeSelectionVendorItem(boolean isRestaurant) {

        rdoVendor.setSelected(isRestaurant);
        rdoItem.setSelected(!isRestaurant);

        if (isRestaurant) {
            vwRestaurantSelected.setVisibility(View.VISIBLE);
            vwItemSelected.setVisibility(View.INVISIBLE);
        } else {
            vwRestaurantSelected.setVisibility(View.INVISIBLE);
            vwItemSelected.setVisibility(View.VISIBLE);
        }

    }

    private void initRadioVendorItem() {

        if (SEARCH_SELECTION == 0)
            changeSelectionVendorItem(true);
        else
            changeSelectionVendorItem(false);

        rdoVendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click on the tab already selected does nothing, so the mode is not flipped a
                // second time.
                if (rdoVendor.isSelected())
                    return;

                changeSelectionVendorItem(true);
                vendorItemToggle();
                searchEditText.setHint(getString(R.string.txtSearchHintRestaurant));

                // Trending is shown only if the box was touched while empty and is still empty;
                // otherwise it is hidden.
                if (check && searchEditText.getText().toString().isEmpty())
                    suggestionFragment.changeTrending(check);
                else
                    suggestionFragment.changeTrending(false);

            }
        });

        rdoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rdoItem.isSelected())
                    return;

                // The item tab does not switch the mode here; it runs a search with isItem true
                // using the current box text.
                onSearchTapped(true);

            }
        });

    }

    private class OnSearchActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search action is consumed; other actions fall through to default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearchTapped(false);
                return true;
            }
            return false;
        }
    }

    /**
     * Falls back to the fragment found by tag if the field is null, then asks it to search. The
     * second argument is true in restaurant mode.
     */
    private void onSearchTapped(boolean isItem) {

        if (suggestionFragment == null)
            suggestionFragment = (SuggestionFragment) getSupportFragmentManager().findFragmentByTag(SuggestionFragment.class.getSimpleName());

        suggestionFragment.gotoUniversalSearch(-1, SEARCH_SELECTION == 0 ? true : false, searchEditText.getText().toString(), isItem);

    }

}
