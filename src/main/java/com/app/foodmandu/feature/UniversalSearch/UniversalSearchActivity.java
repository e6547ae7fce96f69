/*
 * Runs a two-tab search screen that queries restaurants (vendor tab) or food items (item tab)
 * through UniversalSearchHttpService and pages the results into two RecyclerViews, beside a
 * sectioned list of trending suggestions read from Prefs or fetched. A search can start from
 * intent extras, the debounced text box, the keyboard search action, the sort panel, the open-only
 * switch or endless scrolling, and each path ends in onSearchTextChanged, which picks the page
 * counter and service call for the selected tab. Results come back to the inner callback classes,
 * which fill the list behind the matching adapter and then run checkEmpty to switch between the
 * list and the empty text. The sort choice, sort order and preferred address live in static
 * LocationPreference fields, and the last chosen tab lives in HostActivity.SEARCH_SELECTION, so
 * all of them are shared with other screens. Switching tab or tapping a suggestion starts a fresh
 * instance of this activity and finishes the current one.
 */
package com.app.foodmandu.feature.UniversalSearch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.foodmandu.Log.Logger;
import com.app.foodmandu.R;
import com.app.foodmandu.enums.SortByType;
import com.app.foodmandu.feature.RestaurantDetail.RestaurantDetailActivityK;
import com.app.foodmandu.feature.base.BaseActivity;
import com.app.foodmandu.feature.homeCategories.CategoryDetailAdapter;
import com.app.foodmandu.feature.http.TrendingHttpService;
import com.app.foodmandu.feature.http.UniversalSearchHttpService;
import com.app.foodmandu.feature.splash.SplashPreferredLocationActivity;
import com.app.foodmandu.model.HomeSubCategoryDTO;
import com.app.foodmandu.model.RestaurantSearchDTO;
import com.app.foodmandu.model.TrendingResponse;
import com.app.foodmandu.model.event.FavouriteVendorEvent;
import com.app.foodmandu.model.listener.CategoryDetailClickListener;
import com.app.foodmandu.model.listener.EmptyListener;
import com.app.foodmandu.model.listener.FoodItemSearchListener;
import com.app.foodmandu.model.listener.TrendingDataListener;
import com.app.foodmandu.util.KeyboardUtils;
import com.app.foodmandu.util.LocationPreference;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.constants.Constants;
import com.app.foodmandu.util.customView.EndlessRecyclerViewScrollListener;
import com.app.foodmandu.util.prefs.Prefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles touches on the filter icon itself and implements TrendingDataListener, so the trending
 * request made in callApi reports straight back here. Several setup steps in onCreate must run in
 * a fixed order, as noted there.
 */
public class UniversalSearchActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener, TrendingDataListener {
    private static final String TAG = "UniversalSearchActivity";
    /**
     * Request code for the location picker opened from the sort panel; onActivityResult reacts
     * only to this code.
     */
    public static final int UNI_DIST_PARAM = 45;
    /**
     * Page size sent with every restaurant request, together with pageNoRestaurant.
     */
    private static final int PAGE_SIZE_RESTAURANT = 20;
    /**
     * Page size sent with every food-item request, together with pageNo.
     */
    private static final int PAGE_SIZE = 20;
    @BindView(R.id.recycleView_item_universal_search)
    RecyclerView mRecycleViewItem;
    @BindView(R.id.recycleView_restaurant_universal_search)
    RecyclerView mRecycleViewRestaurant;
    @BindView(R.id.searchEnahncedButton)
    ImageView searchEnahncedButton;
    @BindView(R.id.cartEnahncedButton)
    ImageView cartEnahncedButton;
    @BindView(R.id.vwRestaurantSelected)
    View vwRestaurantSelected;
    @BindView(R.id.vwItemSelected)
    View vwItemSelected;
    @BindView(R.id.actionBarTitle)
    TextView actionBarTitle;
    @BindView(R.id.rdo_vendor)
    LinearLayout rdoVendor;
    @BindView(R.id.rdo_item)
    LinearLayout rdoItem;
    @BindView(R.id.searchFilter)
    ImageView iv_filter;
    @BindView(R.id.txt_empty)
    TextView mEmptyText;
    @BindView(R.id.search_result)
    LinearLayout searchResult;
    @BindView(R.id.id_asc_switch_body)
    RelativeLayout ascSwitch;
    @BindView(R.id.id_sort_desc_body)
    RelativeLayout descSwitch;
    @BindView(R.id.id_sort_address_title)
    TextView defaultAddressTitle;
    @BindView(R.id.id_sort_address_change)
    TextView defaultAddressChange;
    @BindView(R.id.id_sort_by_distance)
    TextView distanceSort;
    @BindView(R.id.id_sort_by_favorite)
    TextView favouriteSort;
    @BindView(R.id.id_sort_by_name)
    TextView nameSort;
    @BindView(R.id.id_sort_by_relevance)
    TextView relevanceSort;
    @BindView(R.id.id_divider_2)
    View nameDivider;
    @BindView(R.id.id_item_trending)
    RecyclerView itemTrending;
    @BindView(R.id.id_distance_sort_icon)
    ImageView mDistToggle;
    @BindView(R.id.id_sort_by_favorite_icon)
    ImageView mFavToggle;
    @BindView(R.id.id_sort_by_relevance_icon)
    ImageView mRelToggle;
    @BindView(R.id.id_sort_tool_toggle)
    ImageView msortToggle;
    @BindView(R.id.lyt_universal_sort)
    View universalSort;
    @BindView(R.id.sort_shadow_bottom)
    View sortShadowBottom;
    @BindView(R.id.id_name_sorter)
    RelativeLayout nameSorter;
    @BindView(R.id.id_sort_title)
    TextView txtSortTitle;
    @BindView(R.id.id_divider_3)
    View favDivider;
    @BindView(R.id.id_divider_x)
    View vendorItemdivider;
    @BindView(R.id.id_universal_vendorItem)
    LinearLayout universal_vendoritemSwitch;
    @BindView(R.id.id_goto_top)
    ImageView gotoTop;
    /**
     * Both managers are created in initrecyclerview, and initCallback builds the endless scroll
     * listeners from them, so they must exist before initCallback runs.
     */
    public LinearLayoutManager mLayoutManagerRestaurant;
    public LinearLayoutManager mLayoutManagerItem;
    /**
     * Item-tab adapter, created on the first call to setAdaptor and reused for every later page.
     */
    UniversalSearchParentAdapter mparentadapter;
    private CategoryDetailAdapter mVendorAdapter;
    /**
     * Becomes true only when the open animation ends and false only when the close animation ends,
     * so during either animation it still holds the previous state.
     */
    private boolean sort_tools_opened;
    private UniversalSearchFoodCallback universalSearchFoodCallback;
    private UniversalSearchRestaurantCallback universalSearchRestaurantCallback;
    private EmptyCallback emptyCallback;
    private CategoryDetailCallback categoryDetailCallback;
    private FoodItemSearchCallback foodItemSearchCallback;
    private EndlessItemRecyclerViewCallback endlessItemRecyclerViewCallback;
    private EndlessRestaurantRecyclerViewCallback endlessRestaurantRecyclerViewCallback;
    /**
     * Tab the activity was launched for, read from the intent. It decides whether the filter icon
     * is shown and whether a tap on the item tab relaunches the activity or only swaps the lists.
     */
    private boolean isVendor = true;
    private boolean loadItem = false;
    /**
     * List owned by the item-tab adapter; setAdaptor changes it in place instead of replacing it,
     * so the adapter keeps seeing the same list object.
     */
    private List<RestaurantSearchDTO> restaurantSearchDTOs = new ArrayList<>();
    /**
     * One-based page counters, one per tab. A new search resets the counter to 1, and each
     * endless-scroll load increments it before the request is made.
     */
    private int pageNo = 1;
    private int pageNoRestaurant = 1;
    private String prevRestaurantSearchTxt = "";
    /**
     * Decides the result that onBackPressed reports: it starts true and becomes false once the
     * location picker returns RESULT_OK.
     */
    private boolean isCanceledFromSplash = true;
    /**
     * Index of the first fully visible row at or above which the back-to-top button is shown.
     */
    private int SCROLL_THRESHOLD = 10;
    private SortByType sortByType = null;
    String suggestionQuery = "";
    String ItemJsonData = "";
    /**
     * Sent with restaurant searches; it holds the auto-suggestion value when this instance was
     * launched from a tapped trending row.
     */
    String interactionMode = SuggestionFragment.VALUE_USERINPUT;
    Type listType;
    List<TrendingResponse> trendingResponses = new ArrayList<>();
    List<String> heading = new ArrayList<>();
    /**
     * While true, setEmpty leaves the vendor tab's empty text unchanged instead of writing the
     * no-results message into it.
     */
    boolean checkNull = false;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private boolean isOpenOnly = false;
    /**
     * Counts the calls to toggleSortAscDesc, so that the first two calls leave the ascending and
     * descending switches untouched.
     */
    private int isFirstLoad = 1;
    /**
     * homeSubCategoryDTOs is the list the vendor adapter holds. The two lists below collect every
     * loaded page, one with all vendors and one with open vendors only, and populateSearchResult
     * copies one of them into it.
     */
    private ArrayList<HomeSubCategoryDTO> homeSubCategoryDTOs = new ArrayList<>();
    private ArrayList<HomeSubCategoryDTO> allHomeSubCategoryDTOs = new ArrayList<>();
    private ArrayList<HomeSubCategoryDTO> openOnlyHomeSubCategoryDTOs = new ArrayList<>();
    @BindView(R.id.shPeriod)
    SwitchCompat shPeriod;
    @BindView(R.id.relOpenOnly)
    RelativeLayout relOpenOnly;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_universal_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every helper called below touches bound views, so binding must come first.
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        isFirstLoad = 1;
        // Besides setting up the views, this starts loading the trending suggestions through
        // callApi.
        initUiComponents();
        initClickListener();
        setupBackToolbar();
        showSearchBox();
        // initrecyclerview must run before initCallback, because the endless scroll listeners are
        // built from the layout managers it creates; the other way round they would be given null
        // managers.
        initrecyclerview();
        initCallback();
        showHideView();
        searchEditText.setOnEditorActionListener(new OnSearchActionListener());
        // Subscribes to FavouriteVendorEvent; onDestroy removes the registration.
        EventBus.getDefault().register(this);
        String suggestion = getIntent().getStringExtra(SuggestionFragment.INTENT_SUGGESTION_VALUE);
        suggestionQuery = suggestion;
        // A non-empty suggestion fills the box, which fires the debounced TextWatcher. The
        // interaction mode and the tab come from the same intent, and the tab defaults to false
        // (item tab) when the extra is absent.
        if (suggestion != null && !suggestion.isEmpty()) {
            interactionMode = getIntent().getStringExtra(SuggestionFragment.INTENT_INTERACTION_MODE);
            searchEditText.setText(suggestionQuery);
            isVendor = getIntent().getBooleanExtra(SuggestionFragment.INTENT_VENDOR_ITEM, false);
        } else if (HostActivity.SEARCH_SELECTION == 1 && suggestionQuery.isEmpty()) {
            interactionMode = getIntent().getStringExtra(SuggestionFragment.INTENT_INTERACTION_MODE);
            isVendor = getIntent().getBooleanExtra(SuggestionFragment.INTENT_VENDOR_ITEM, false);
            Logger.d("vendor2", "" + isVendor);
        }
        if (getIntent().hasExtra(SuggestionFragment.INTENT_LOAD_ITEM)) {
            loadItem = getIntent().getBooleanExtra(SuggestionFragment.INTENT_LOAD_ITEM, false);
        }
        // The filter icon that opens the sort panel is shown only for vendor searches; in item
        // mode its touch listener is removed as well.
        iv_filter.setVisibility(isVendor ? View.VISIBLE : View.GONE);
        iv_filter.setOnTouchListener(isVendor ? this : null);
        // This runs the first search, so it has to come after initCallback has created the result
        // callbacks.
        initRadioVendorItem();
        // Reuses the item tab's click handler to switch tabs, which relaunches the activity when
        // isVendor is true.
        if (loadItem)
            rdoItem.performClick();
    }

    private void initUiComponents() {

        sortShadowBottom.setBackgroundResource(R.drawable.sort_tools_bottom_white);
        searchEnahncedButton.setVisibility(View.GONE);
        cartEnahncedButton.setVisibility(View.GONE);
        relOpenOnly.setVisibility(View.VISIBLE);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        itemTrending = findViewById(R.id.id_item_trending);
        // Fills the trending list from the cached JSON or requests it; it needs the sectionAdapter
        // created just above.
        callApi();
        vendorItemdivider.setVisibility(View.VISIBLE);

        searchEditText.setOnTouchListener(this);
        // Gaining focus sends the current trimmed text to HostActivity and finishes this screen,
        // so focusing the box leaves this activity. An open sort panel is closed first.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (sort_tools_opened) {
                    closeSortTools();
                }
                if (hasFocus) {
                    Intent in = new Intent(UniversalSearchActivity.this, HostActivity.class);
                    in.putExtra("intent_search_keyword", searchEditText.getText().toString().trim());
                    startActivity(in);
                    overridePendingTransition(0, 0);
                    finish();
                }
            }
        });
    }

    private void initClickListener() {
        // Stores the switch state that populateSearchResult reads, then restarts the search at
        // page 1 so the lists are rebuilt.
        shPeriod.setOnClickListener(view -> {
            closeSortTools();
            isOpenOnly = shPeriod.isChecked();
            onSearchClicked(true);
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            private Timer timer = new Timer();
            private long DELAY = Constants.SEARCH_DELAY_MILLIS;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each keystroke cancels the pending Timer and schedules a new one, so a search
                // runs only after DELAY ms without typing; typing "piz" quickly sends one request,
                // for "piz". A cancelled Timer cannot schedule again, which is why a new instance
                // is made.
                timer.cancel();
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // Runs on the Timer's own thread, which is why onSearchTextChanged
                                // posts its dialog and sort-panel updates with runOnUiThread. It
                                // is always a new search, and the progress dialog is shown only
                                // when the trimmed text is empty.
                                String s = searchEditText.getText().toString().trim();
                                onSearchTextChanged(s, true, s.isEmpty());
                            }
                        },
                        DELAY
                );
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Uses the trending JSON cached in Prefs under "ItemJsonData" when that is non-empty;
     * otherwise it requests the data, and the reply arrives in onTrendingDataFetch. Fetched JSON
     * is parsed but is not written to Prefs here.
     */
    private void callApi() {

        ItemJsonData = Prefs.getString("ItemJsonData", "");
        if (!Prefs.getString("ItemJsonData", "").isEmpty()) {
            parseData(ItemJsonData);
        } else {
            TrendingHttpService.getTrendingData(this, this, "product/InitialAutoSuggestItems");
        }
    }

    /**
     * Replaces all trending sections. An empty string returns early and keeps the current
     * sections; otherwise Gson reads a JSON array of TrendingResponse, each element becomes one
     * NewsSection made of its heading and items, and the layout manager and adapter are set again.
     */
    public void parseData(String jsonData) {

        if (jsonData.isEmpty()) {
            return;
        }

        trendingResponses.clear();
        heading.clear();
        listType = new TypeToken<List<TrendingResponse>>() {
        }.getType();
        trendingResponses = new Gson().fromJson(jsonData, listType);
        sectionAdapter.removeAllSections();
        for (int i = 0; i < trendingResponses.size(); i++) {
            sectionAdapter.addSection(new NewsSection(trendingResponses.get(i).getHeading(), trendingResponses.get(i).getItems()));
        }

        itemTrending.setLayoutManager(new LinearLayoutManager(this));
        itemTrending.setAdapter(sectionAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the location picker's result. On OK the vendor tab is selected, which
        // relaunches the activity when another tab was active; distance sort is chosen if this was
        // the first location pick, and a page-1 search runs. On cancel the state is only recorded
        // for onBackPressed.
        if (requestCode == UNI_DIST_PARAM) {
            if (resultCode == Activity.RESULT_OK) {
                closeSortTools();
                isCanceledFromSplash = false;
                rdoVendor.performClick();
                if (data.getBooleanExtra("intent_distanceChoosenFirstTime", false)) {
                    setSortToolsPostion(SortByType.Distance);
                }
                onSearchClicked(true);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                isCanceledFromSplash = true;
                closeSortTools();
            }
        }
    }

    private void initCallback() {
        universalSearchFoodCallback = new UniversalSearchFoodCallback();
        universalSearchRestaurantCallback = new UniversalSearchRestaurantCallback();
        emptyCallback = new EmptyCallback();
        categoryDetailCallback = new CategoryDetailCallback();
        foodItemSearchCallback = new FoodItemSearchCallback();
        // The endless listeners are built from the layout managers that initrecyclerview created,
        // so that method has to have run.
        endlessItemRecyclerViewCallback = new EndlessItemRecyclerViewCallback(mLayoutManagerItem);
        endlessRestaurantRecyclerViewCallback = new EndlessRestaurantRecyclerViewCallback(mLayoutManagerRestaurant);
    }

    /**
     * Hides the keyboard, then searches the trimmed box text on the selected tab. isNewSearch is
     * passed as both flags: true resets to page 1 and shows the progress dialog, while false, used
     * by endless scrolling, keeps the incremented page and shows no dialog.
     */
    public void onSearchClicked(boolean isNewSearch) {
        KeyboardUtils util = new KeyboardUtils(this);
        util.hideSoftKeyboard(new View(this));
        onSearchTextChanged(searchEditText.getText().toString().trim(), isNewSearch, isNewSearch);
    }

    /**
     * Feeds one food-search page into the item list. The first call creates the adapter over
     * restaurantSearchDTOs. Later calls first drop the last row when the list contains a null,
     * then either replace the list on page 1 or append for higher pages so that only the new range
     * is redrawn.
     */
    private void setAdaptor(List<RestaurantSearchDTO> mlist) {

        if (mparentadapter == null) {
            restaurantSearchDTOs.clear();
            restaurantSearchDTOs.addAll(mlist);
            mparentadapter = new UniversalSearchParentAdapter(this, restaurantSearchDTOs, foodItemSearchCallback);
            mRecycleViewItem.setAdapter(mparentadapter);
        } else {
            if (restaurantSearchDTOs.contains(null)) {
                restaurantSearchDTOs.remove(restaurantSearchDTOs.size() - 1);
                mparentadapter.notifyItemRemoved(restaurantSearchDTOs.size());
            }
            // Reads the activity's pageNo, which the error callback may have set to the page the
            // service reported.
            if (pageNo == 1) {
                restaurantSearchDTOs.clear();
                restaurantSearchDTOs.addAll(mlist);
                mparentadapter.notifyDataSetChanged();
            } else {
                restaurantSearchDTOs.addAll(mlist);
                // The start position passed is the index of the first new row. For example, 20 old
                // rows plus 20 new gives 40 - 20 = 20.
                mparentadapter.notifyItemRangeInserted(restaurantSearchDTOs.size() - mlist.size(), mlist.size());
            }
        }
        Logger.d(TAG, "SearchSelection56: " + HostActivity.SEARCH_SELECTION);
        // On the item tab SEARCH_SELECTION is 1, and checkNull is then set before the empty check
        // runs.
        if(HostActivity.SEARCH_SELECTION == 1)
            checkNull = true;
        checkEmpty();
        mRecycleViewItem.addOnScrollListener(endlessItemRecyclerViewCallback);
    }

    /**
     * Replaces the vendor list with the given list, which already holds every loaded page from
     * saveSearchData, and redraws the whole list. The sort panel is then synced and the empty
     * state updated.
     */
    private void setAdaptorVendor(List<HomeSubCategoryDTO> mList) {

        if (mVendorAdapter == null) {
            homeSubCategoryDTOs.clear();
            homeSubCategoryDTOs.addAll(mList);
            mVendorAdapter = new CategoryDetailAdapter(this, homeSubCategoryDTOs, categoryDetailCallback, false, emptyCallback);
            mRecycleViewRestaurant.setAdapter(mVendorAdapter);
        } else {
            if (homeSubCategoryDTOs.contains(null)) {
                homeSubCategoryDTOs.remove(homeSubCategoryDTOs.size() - 1);
                mVendorAdapter.notifyItemRemoved(homeSubCategoryDTOs.size());
            } else
                homeSubCategoryDTOs.clear();

            homeSubCategoryDTOs.clear();
            homeSubCategoryDTOs.addAll(mList);
            mVendorAdapter.notifyDataSetChanged();
        }
        setDefaultSortTools();
        checkEmpty();
        mRecycleViewRestaurant.addOnScrollListener(endlessRestaurantRecyclerViewCallback);
    }

    /**
     * Gives each list its own layout manager, a touch interceptor and a back-to-top scroll
     * listener, and gives the empty text the same close-on-tap rule as the lists.
     */
    private void initrecyclerview() {

        mLayoutManagerRestaurant = new LinearLayoutManager(this);
        mRecycleViewRestaurant.setLayoutManager(mLayoutManagerRestaurant);
        mLayoutManagerItem = new LinearLayoutManager(this);
        mRecycleViewItem.setLayoutManager(mLayoutManagerItem);

        mRecycleViewRestaurant.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // While the sort panel is visible, the first finger-down closes it and returns
                // true, which consumes the gesture so the row underneath does not get the tap.
                if (e.getAction() == MotionEvent.ACTION_DOWN && universalSort.getVisibility() == View.VISIBLE) {
                    closeSortTools();
                    return true;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        mRecycleViewRestaurant.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // findFirstCompletelyVisibleItemPosition returns -1 when no row is fully visible,
                // which counts as below the threshold. With a threshold of 10, a first row of 9
                // hides the button and a first row of 10 shows it.
                gotoTop.setVisibility(mLayoutManagerRestaurant.findFirstCompletelyVisibleItemPosition() < SCROLL_THRESHOLD ? View.GONE : View.VISIBLE);

            }
        });
        mRecycleViewItem.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN && universalSort.getVisibility() == View.VISIBLE) {
                    closeSortTools();
                    return true;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        mRecycleViewItem.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                gotoTop.setVisibility(mLayoutManagerItem.findFirstCompletelyVisibleItemPosition() < SCROLL_THRESHOLD ? View.GONE : View.VISIBLE);

            }
        });
        // Returning true only when the panel is closed lets every other touch on the empty text go
        // through as usual.
        mEmptyText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && universalSort.getVisibility() == View.VISIBLE) {
                    closeSortTools();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Shows the sort options that apply to the vendor tab. Favourites needs a logged-in, non-guest
     * user and distance needs a preferred address; when the vendor tab is selected but a condition
     * fails, that option's visibility is left as it was. The item tab hides all of them.
     */
    private void setVendorVisiblity() {

        if (Util.getLoginStatus() && !Util.getGuestLoginStatus() && rdoVendor.isSelected()) {
            showHideFav(true);
        } else if (!rdoVendor.isSelected())
            showHideFav(false);

        if ((LocationPreference.preferredAddress != null) && rdoVendor.isSelected()) {
            showHideDistance(true);
        } else if (!rdoVendor.isSelected())
            showHideDistance(false);

        if (rdoVendor.isSelected()) {
            showRelevance(true);
            showHideName(true);
        } else {
            showRelevance(false);
            showHideName(false);
        }

    }

    /**
     * Applies the launch tab, shows the dialog and runs the first page-1 search before the tab
     * click handlers are attached.
     */
    private void initRadioVendorItem() {

        changeSelectionVendorItem(isVendor);

        Util.showProgressDialog("", this);
        onSearchClicked(true);

        setRecycleViewRestaurantVisibility(isVendor);

        setVendorVisiblity();

        // A tap on an already selected vendor tab is ignored. Otherwise SEARCH_SELECTION is set to
        // 0 and the activity is relaunched for the vendor tab with the current text as user input;
        // the lines after gotoUniversalSearch still run on this finishing instance.
        rdoVendor.setOnClickListener(view -> {
            if (rdoVendor.isSelected()) {
                return;
            }
            HostActivity.SEARCH_SELECTION = 0;
            mEmptyText.setVisibility(View.GONE);
            prevRestaurantSearchTxt = searchEditText.getText().toString();

            gotoUniversalSearch(-1, true, searchEditText.getText().toString());

            searchEditText.setText(prevRestaurantSearchTxt);
            searchEditText.setSelection(prevRestaurantSearchTxt.length());
            // An empty query sets checkNull, so the vendor tab's no-results message is not written
            // into the empty text.
            if (searchEditText.getText().toString().isEmpty())
                checkNull = true;
            else
                checkNull = false;
            mRecycleViewRestaurant.setVisibility(View.VISIBLE);
            itemTrending.setVisibility(View.GONE);
            searchResult.setVisibility(View.VISIBLE);
            changeSelectionVendorItem(true);
            setRecycleViewRestaurantVisibility(true);
            checkEmpty();
            setVendorVisiblity();
        });

        // checkNull and SEARCH_SELECTION are set before the already-selected check, so they change
        // even on a repeated tap.
        rdoItem.setOnClickListener(view -> {
            checkNull = false;
            HostActivity.SEARCH_SELECTION = 1;
            if (rdoItem.isSelected()) {
                return;
            }
            mEmptyText.setVisibility(View.GONE);
            prevRestaurantSearchTxt = searchEditText.getText().toString();
            searchEditText.setText(prevRestaurantSearchTxt);
            searchEditText.setSelection(prevRestaurantSearchTxt.length());

            // An instance launched for vendors needs a relaunch in item mode; one launched for
            // items only swaps the visible lists.
            if (isVendor) {
                gotoUniversalSearch(-1, false, searchEditText.getText().toString());
            } else {
                itemTrending.setVisibility(View.GONE);
                searchResult.setVisibility(View.VISIBLE);
                setRecycleViewRestaurantVisibility(false);
            }
            changeSelectionVendorItem(false);
            checkEmpty();
            setVendorVisiblity();
        });

    }

    /**
     * Exactly one of the two lists is visible: true shows the restaurants, false shows the items.
     */
    private void setRecycleViewRestaurantVisibility(boolean visibile) {

        mRecycleViewRestaurant.setVisibility(visibile ? View.VISIBLE : View.GONE);
        mRecycleViewItem.setVisibility(visibile ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendScreenName("Global Search");
        hideShoppingCart();
    }

    /**
     * The selected state of the two tab views is what the rest of the class reads to learn the
     * active tab, so it must be set before searches and empty checks run.
     */
    private void changeSelectionVendorItem(boolean isSelected) {
        rdoVendor.setSelected(isSelected);
        rdoItem.setSelected(!isSelected);
        if (isSelected) {
            vwRestaurantSelected.setVisibility(View.VISIBLE);
            vwItemSelected.setVisibility(View.INVISIBLE);
        } else {
            vwRestaurantSelected.setVisibility(View.INVISIBLE);
            vwItemSelected.setVisibility(View.VISIBLE);
        }
        setSearchHint();
        setTitle();
    }

    private void setSearchHint() {
        if (rdoVendor.isSelected()) {
            searchEditText.setHint(getString(R.string.txtResOrCus));
        } else {
            searchEditText.setHint(getString(R.string.txtMenuItem));
        }
    }

    private void setTitle() {
        actionBarTitle.setText("S".toUpperCase() + "earch".toLowerCase());
    }

    /**
     * Starts the request for the selected tab using that tab's page counter. Only the vendor
     * request also sends interactionMode and the open-only flag. For example, endless scrolling on
     * the vendor tab after page 1 arrives with isNewSearch false, so pageNoRestaurant stays at 2
     * and page 2 is requested.
     */
    private void onSearchTextChanged(CharSequence s, boolean isNewSearch, boolean showLoading) {
        if (rdoVendor.isSelected()) {
            prevRestaurantSearchTxt = s.toString();
            // When the activity was launched with a suggestion, each vendor search also syncs the
            // sort panel with LocationPreference.
            if (!suggestionQuery.isEmpty()) {
                runOnUiThread(this::setDefaultSortTools);
            }
            if (isNewSearch) {
                pageNoRestaurant = 1;
            }
            if (showLoading)
                runOnUiThread(() -> Util.showProgressDialog("", this));
            UniversalSearchHttpService.getUniversalSearchRestaurant(
                    this,
                    s.toString(),
                    pageNoRestaurant,
                    PAGE_SIZE_RESTAURANT,
                    universalSearchRestaurantCallback,
                    interactionMode,
                    isOpenOnly
            );
        } else {
            prevRestaurantSearchTxt = s.toString();
            if (isNewSearch) {
                pageNo = 1;
            }
            if (showLoading)
                runOnUiThread(() -> Util.showProgressDialog("", this));
            UniversalSearchHttpService.getUniversalSearchFood(
                    this,
                    s.toString(),
                    pageNo,
                    PAGE_SIZE,
                    universalSearchFoodCallback
            );
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Each finish applies the slide-down exit unless a later overridePendingTransition call
        // replaces it, as gotoUniversalSearch does.
        overridePendingTransition(R.anim.no_change, R.anim.slide_out_down);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the EventBus registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onFavouriteVendorEvent(FavouriteVendorEvent favouriteVendorEvent) {
        // No vendor results have been shown yet when the item tab opened first.
        if (mVendorAdapter != null) mVendorAdapter.setData(homeSubCategoryDTOs);
    }

    /**
     * Shows either the active tab's list or the empty text. The item tab always sets the no-food
     * message; the vendor tab skips its message while checkNull is true, so the empty text keeps
     * whatever it already held but is still shown.
     */
    private void setEmpty(boolean isEmpty) {
        if (rdoVendor.isSelected()) {
            if (isEmpty && !checkNull) {
                mEmptyText.setText(getString(R.string.txtNoResFound));
            }
            mRecycleViewRestaurant.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        } else if (rdoItem.isSelected()) {
            if (isEmpty) {
                mEmptyText.setText(getString(R.string.txtNoFoodFound));
            }
            mRecycleViewItem.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
        mEmptyText.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * Judges emptiness from the backing list of the selected tab, restaurantSearchDTOs for items
     * and homeSubCategoryDTOs for vendors, and passes the answer through EmptyCallback to
     * setEmpty.
     */
    private void checkEmpty() {
        Logger.d(TAG, "Restaurant Size: " + restaurantSearchDTOs.size());
        if (rdoItem.isSelected()) {
            if (restaurantSearchDTOs.size() == 0) {
                emptyCallback.onEmpty();
            } else {
                emptyCallback.onNotEmpty();
            }
        }
        if (rdoVendor.isSelected()) {
            if (homeSubCategoryDTOs.size() == 0) {
                emptyCallback.onEmpty();
            } else {
                emptyCallback.onNotEmpty();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only the filter icon is handled: a finger-down opens or closes the sort panel depending
        // on sort_tools_opened. Returning false leaves the event to the view's other handlers.
        switch (v.getId()) {

            case R.id.searchFilter:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (sort_tools_opened) {
                        closeSortTools();
                    } else {
                        openSortTools();
                    }
                }
            default:
                break;
        }
        return false;
    }

    @Override
    public void onTrendingDataFetch(String jsonData) {
        parseData(jsonData);
    }

    @Override
    public void onTrendingDataFailed(String message) {
        // A failed trending request only dismisses the progress dialog; the suggestion list stays
        // as it was.
        Util.dismissProgressDialog();
    }

    @Override
    public void onBackPressed() {
        // Tells the caller whether the location picker last returned OK.
        if (isCanceledFromSplash) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    /**
     * Receives item-tab results. setLoading(false) is called on both success and error so that the
     * endless listener can ask for the next page again.
     */
    private class UniversalSearchFoodCallback implements UniversalSearchHttpService.UniversalSearchFoodListener {

        @Override
        public void onFoodSearchSuccess(List<RestaurantSearchDTO> restaurantSearchDTOs, int pageNo) {

            endlessItemRecyclerViewCallback.setLoading(false);
            // Uses the page number the service reports; later pages are requested without a
            // dialog, so only page 1 dismisses it.
            if (pageNo == 1) {
                Util.dismissProgressDialog();
            }
            setAdaptor(restaurantSearchDTOs);
        }

        @Override
        public void onFoodSearchError(String message, int pageNo) {
            // The counter takes the page the service reports for the failed request. An empty list
            // then goes through setAdaptor so the empty state is checked again; on page 1 this
            // empties the list.
            UniversalSearchActivity.this.pageNo = pageNo;

            Util.dismissProgressDialog();
            Util.errorsDialog(UniversalSearchActivity.this, message);
            endlessItemRecyclerViewCallback.setLoading(false);
            setAdaptor(new ArrayList<RestaurantSearchDTO>());
        }

        @Override
        public void onServiceUnavailable(String message) {
            navigateToMaintenanceMode(message);
        }
    }

    /**
     * Vendor-tab results pass through saveSearchData, which keeps the all and open-only lists
     * behind the open switch. The dialog check here uses the activity's pageNoRestaurant, not the
     * page the service reports.
     */
    private class UniversalSearchRestaurantCallback implements UniversalSearchHttpService.UniversalSearchRestaurantListener {

        @Override
        public void onRestaurantSearchSuccess(List<HomeSubCategoryDTO> homeSubCategoryDTOs, int pageNo) {

            endlessRestaurantRecyclerViewCallback.setLoading(false);
            if (pageNoRestaurant == 1) {
                Util.dismissProgressDialog();
            }
            searchEditText.clearFocus();

            saveSearchData(homeSubCategoryDTOs);
        }

        @Override
        public void onRestaurantSearchError(String message, int pageNo) {
            searchEditText.clearFocus();
            pageNoRestaurant = pageNo;
            Util.dismissProgressDialog();
            // A null message gets the generic network-error message; any other message is shown in
            // a warning dialog.
            if (message == null) {
                Util.networkErrorMessage(UniversalSearchActivity.this);
            } else {
                Util.warningDialog(UniversalSearchActivity.this, message);
            }
            endlessRestaurantRecyclerViewCallback.setLoading(false);
            saveSearchData(new ArrayList<>());
        }

        @Override
        public void onServiceUnavailable(String message) {
            navigateToMaintenanceMode(message);
        }
    }

    /**
     * Makes the panel visible before the slide-in starts so that the animation is drawn;
     * sort_tools_opened becomes true only in onAnimationEnd.
     */
    private void openSortTools() {
        universalSort.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_down);
        universalSort.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                universalSort.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sort_tools_opened = true;
                universalSort.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Plays the slide-out and, once it ends, hides the panel, clears the flag and hides the
     * keyboard. It runs even when the panel is already closed.
     */
    private void closeSortTools() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_up);
        universalSort.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sort_tools_opened = false;
                universalSort.setVisibility(View.GONE);
                KeyboardUtils util = new KeyboardUtils(UniversalSearchActivity.this);
                util.hideSoftKeyboardNavigation(new View(UniversalSearchActivity.this));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Opens the location picker for a result under UNI_DIST_PARAM; onActivityResult then reruns
     * the search.
     */
    @OnClick(R.id.id_sort_address_change)
    public void onDefaultAddressChangeClicked(View view) {
        Intent intent = new Intent(this, SplashPreferredLocationActivity.class);
        intent.putExtra("FLAG_UNIVERSAL", 12);
        intent.putExtra("intent_source", "Search");
        startActivityForResult(intent, UNI_DIST_PARAM);

    }

    /**
     * Each sort handler writes its choice to the static LocationPreference, so the choice carries
     * over to other screens and later launches. It then closes the panel and reruns from page 1,
     * and setAdaptorVendor later calls setDefaultSortTools to update the highlight.
     */
    @OnClick(R.id.id_sort_by_name)
    public void onNameSort(View view) {

        LocationPreference.sortByPreference = SortByType.Vendors;
        closeSortTools();
        onSearchClicked(true);
    }

    /**
     * Ascending and descending both force name sort, with isDesc choosing the direction.
     */
    @OnClick(R.id.id_asc_switch_body)
    public void onNameAscClicked(View view) {
        LocationPreference.isDesc = false;
        LocationPreference.sortByPreference = SortByType.Vendors;
        closeSortTools();
        onSearchClicked(true);

    }

    /**
     * isFirstLoad starts at 1, so the first call moves it to 2 and the second to 3 without
     * touching the switches. From the third call on, the ascending and descending bodies are
     * selected from LocationPreference.isDesc.
     */
    private void toggleSortAscDesc() {
        if (isFirstLoad <= 2) {
            isFirstLoad++;
        } else {
            ascSwitch.setSelected(!LocationPreference.isDesc);
            descSwitch.setSelected(LocationPreference.isDesc);
        }
    }

    @OnClick(R.id.id_sort_by_distance)
    public void onDistanceSort(View view) {

        LocationPreference.sortByPreference = SortByType.Distance;
        closeSortTools();
        onSearchClicked(true);
    }

    @OnClick(R.id.id_sort_by_favorite)
    public void onFavoriteSort(View view) {

        LocationPreference.sortByPreference = SortByType.Favourites;
        closeSortTools();
        onSearchClicked(true);
    }

    /**
     * Relevance is stored as null, the value the highlight code treats as relevance.
     */
    @OnClick(R.id.id_sort_by_relevance)
    public void onRelevanceSort(View view) {
        LocationPreference.sortByPreference = null;
        closeSortTools();
        onSearchClicked(true);
    }

    /**
     * Scrolls whichever list is visible, checking the restaurant list first.
     */
    @OnClick(R.id.id_goto_top)
    public void ongotoTopClicked(View view) {
        if (mRecycleViewRestaurant.getVisibility() == View.VISIBLE) {
            mRecycleViewRestaurant.smoothScrollToPosition(0);
        } else if (mRecycleViewItem.getVisibility() == View.VISIBLE) {
            mRecycleViewItem.smoothScrollToPosition(0);
        }
    }

    @OnClick(R.id.id_sort_desc_body)
    public void onNameDescClicked(View view) {
        LocationPreference.isDesc = true;
        LocationPreference.sortByPreference = SortByType.Vendors;
        closeSortTools();
        onSearchClicked(true);
    }

    /**
     * Syncs the sort panel with the stored preference, on the vendor tab only; it is called each
     * time vendor results are shown.
     */
    private void setDefaultSortTools() {

        if (!rdoVendor.isSelected()) {
            return;
        }
        toggleSortAscDesc();
        // Null has to be handled before the switch, because a switch on a null enum throws
        // NullPointerException.
        if (LocationPreference.sortByPreference == null) {
            setSortToolsPostion(null);
        } else {
            if (LocationPreference.preferredAddress != null)
                showHideDistance(true);
            if (Util.getLoginStatus() || (Util.isLoginExpired() && !Util.getGuestLoginStatus())) {
                showHideFav(true);
            }
            switch (LocationPreference.sortByPreference) {
                case Vendors:
                    setSortToolsPostion(SortByType.Vendors);
                    break;
                case Favourites:
                    // When the login condition fails, the highlight is not redrawn, even though
                    // the stored preference stays Favourites.
                    if (Util.getLoginStatus() || (Util.isLoginExpired() && !Util.getGuestLoginStatus())) {
                        setSortToolsPostion(SortByType.Favourites);
                    }
                    break;
                case Distance:
                    setSortToolsPostion(SortByType.Distance);
                    break;
                // A stored Relevance is turned into null by setSortToolsPostion.
                case Relevance:
                    setSortToolsPostion(null);
                    break;
            }
        }
    }

    /**
     * Clears every highlight with resetColor, then colours the chosen option green. Name sort
     * changes only its text; favourites, relevance and distance also change their icon.
     */
    private void changeSortToolHighlight() {

        if (LocationPreference.sortByPreference == null) {
            resetColor();
            relevanceSort.setTextColor(ContextCompat.getColor(this, R.color.color_green));
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.ic_relevance));
            mRelToggle.setImageDrawable(drawable);
            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.color_green));
        } else {
            switch (LocationPreference.sortByPreference) {
                case Vendors:
                    resetColor();
                    nameSort.setTextColor(ContextCompat.getColor(this, R.color.color_green));
                    break;
                case Favourites:
                    resetColor();
                    favouriteSort.setTextColor(ContextCompat.getColor(this, R.color.color_green));
                    Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(UniversalSearchActivity.this, R.drawable.ic_favourite_black));
                    mFavToggle.setImageDrawable(drawable);
                    int color = ContextCompat.getColor(UniversalSearchActivity.this, R.color.color_green);
                    // DrawableCompat tinting is used from Lollipop on. Older versions get a colour
                    // filter on a mutated drawable, so the tint does not spread to other users of
                    // the same drawable state.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        DrawableCompat.setTint(drawable, color);
                    } else {
                        drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    }
                    break;
                case Relevance:
                    resetColor();
                    Drawable rel = DrawableCompat.wrap(ContextCompat.getDrawable(UniversalSearchActivity.this, R.drawable.ic_relevance));
                    mRelToggle.setImageDrawable(rel);
                    DrawableCompat.setTint(rel, ContextCompat.getColor(UniversalSearchActivity.this, R.color.color_green));
                    break;
                case Distance:
                    resetColor();
                    distanceSort.setTextColor(ContextCompat.getColor(UniversalSearchActivity.this, R.color.color_green));
                    mDistToggle.setImageResource(R.drawable.ic_location_selected);
                    break;
            }
        }
    }

    /**
     * Unwraps the favourite and relevance icons and clears their tint lists, so the green from an
     * earlier choice does not stay; the distance icon is swapped back to its plain resource
     * instead.
     */
    private void resetColor() {

        int color = ContextCompat.getColor(this, R.color.colorTextPrimary);
        distanceSort.setTextColor(color);
        favouriteSort.setTextColor(color);
        nameSort.setTextColor(color);
        relevanceSort.setTextColor(color);

        mDistToggle.setImageResource(R.drawable.ic_location_icon);
        Drawable mFavFav = DrawableCompat.unwrap(mFavToggle.getDrawable());
        DrawableCompat.setTintList(mFavFav, null);
        mFavToggle.setImageDrawable(mFavFav);

        Drawable relfav = DrawableCompat.unwrap(mRelToggle.getDrawable());
        DrawableCompat.setTintList(relfav, null);
        mRelToggle.setImageDrawable(relfav);
    }

    /**
     * Stores the sort type globally, fills the address line from the preferred address or hides
     * it, labels the button "Change" or "Set Location", then redraws the highlight.
     */
    private void setSortToolsPostion(SortByType sortByType) {
        LocationPreference.sortByPreference = sortByType;

        if (LocationPreference.preferredAddress != null)
            defaultAddressTitle.setText(LocationPreference.preferredAddress.getAddress1());
        else
            defaultAddressTitle.setVisibility(View.GONE);
        defaultAddressChange.setText(LocationPreference.preferredAddress != null ? "Change" : "Set Location");

        changeSortToolHighlight();
    }

    private void showHideDistance(boolean show) {
        distanceSort.setVisibility(show ? View.VISIBLE : View.GONE);
        mDistToggle.setVisibility(show ? View.VISIBLE : View.GONE);
        favDivider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * nameDivider is also set by showRelevance and showHideName, so whichever of the three runs
     * last decides its visibility.
     */
    private void showHideFav(boolean show) {
        favouriteSort.setVisibility(show ? View.VISIBLE : View.GONE);
        mFavToggle.setVisibility(show ? View.VISIBLE : View.GONE);
        nameDivider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showRelevance(boolean show) {
        relevanceSort.setVisibility(show ? View.VISIBLE : View.GONE);
        mRelToggle.setVisibility(show ? View.VISIBLE : View.GONE);
        nameDivider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showHideName(boolean show) {
        vendorItemdivider.setVisibility(show ? View.VISIBLE : View.GONE);
        txtSortTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        nameSorter.setVisibility(show ? View.VISIBLE : View.GONE);
        nameDivider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * position indexes homeSubCategoryDTOs, the list the vendor adapter was built over, so the
     * tapped row maps to its vendor.
     */
    private class CategoryDetailCallback implements CategoryDetailClickListener {

        @Override
        public void onItemClicked(View view, int position, int clickedType) {

            if (Util.isNetworkAvailable(UniversalSearchActivity.this)) {
                Intent intent = new Intent(UniversalSearchActivity.this, RestaurantDetailActivityK.class);
                intent.putExtra("vendorId", String.valueOf(homeSubCategoryDTOs.get(position).getVendorId()));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            } else {
                Util.networkErrorMessage(UniversalSearchActivity.this);
            }
        }
    }

    private class FoodItemSearchCallback implements FoodItemSearchListener {

        /**
         * pos indexes restaurantSearchDTOs, the list shared with the item adapter; the vendor id
         * is passed as a string.
         */
        @Override
        public void onParentItemClicked(int pos) {

            if (Util.isNetworkAvailable(UniversalSearchActivity.this)) {
                Intent intent = new Intent(UniversalSearchActivity.this, RestaurantDetailActivityK.class);
                intent.putExtra("vendorId", String.valueOf(restaurantSearchDTOs.get(pos).getVendorId()));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            } else {
                Util.networkErrorMessage(UniversalSearchActivity.this);
            }
        }

        @Override
        public void onChildItemClicked(int parentPos, int childPos) {

            if (Util.isNetworkAvailable(UniversalSearchActivity.this)) {
                String vendorId = String.valueOf(restaurantSearchDTOs.get(parentPos).getVendorId());
                Intent intent = new Intent(UniversalSearchActivity.this, RestaurantDetailActivityK.class);
                intent.putExtra(RestaurantDetailActivityK.Companion.getVENDOR_ID(), vendorId);
                // The product id is narrowed to int and then widened to long, so the food id extra
                // is stored as a long.
                long foodId = restaurantSearchDTOs.get(parentPos).getFoodItemDTOs().get(childPos).getProductId().intValue();
                intent.putExtra(RestaurantDetailActivityK.Companion.getFOOD_ID(), foodId);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            } else {
                Util.networkErrorMessage(UniversalSearchActivity.this);
            }

        }
    }

    /**
     * Connects EmptyListener to setEmpty; the same instance is given to the vendor adapter and
     * used by checkEmpty.
     */
    private class EmptyCallback implements EmptyListener {

        @Override
        public void onEmpty() {
            setEmpty(true);
        }

        @Override
        public void onNotEmpty() {
            setEmpty(false);
        }
    }

    /**
     * One trending heading with its items, drawn with the section_header and section_item layouts;
     * the constructor copies the items into the section's own list.
     */
    public class NewsSection extends StatelessSection {

        String title;
        List<String> list = new ArrayList<>();

        public NewsSection(String topic, List<String> list) {

            super(R.layout.section_header, R.layout.section_item);
            this.title = topic;
            this.list.addAll(list);
        }

        @Override
        public int getContentItemsTotal() {
            return list.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Only the text before the first '|' is shown, with its first letter in upper case, so
            // "pizza|x" shows "Pizza".
            String[] heading = list.get(position).split("\\|");
            itemHolder.tvHeader.setText(heading[0].substring(0, 1).toUpperCase() + heading[0].substring(1));
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.tvTitle.setText(title);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;

        public HeaderViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final View rootView;
        private final TextView tvHeader;

        public ItemViewHolder(View view) {
            super(view);

            rootView = view;
            tvHeader = (TextView) view.findViewById(R.id.tvItem);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Relaunches for the item tab with the row's text. A bound row has a position other
            // than -1, so the new search runs in auto-suggestion mode.
            gotoUniversalSearch(getAdapterPosition(), false, tvHeader.getText().toString());
        }
    }

    /**
     * Replaces this screen with a new instance that carries the query, the tab flag and the
     * interaction mode: pos -1 marks user input and any other value marks auto-suggestion. The
     * overridePendingTransition call after finish makes the swap use the no-change animation.
     */
    public void gotoUniversalSearch(int pos, boolean isVendor, String query) {

        Intent in = new Intent(UniversalSearchActivity.this, UniversalSearchActivity.class);
        in.putExtra(SuggestionFragment.INTENT_SUGGESTION_VALUE, query);
        in.putExtra(SuggestionFragment.INTENT_INTERACTION_MODE, pos == -1 ? SuggestionFragment.VALUE_USERINPUT : SuggestionFragment.VALUE_AUTOSUGGESTION);
        in.putExtra(SuggestionFragment.INTENT_VENDOR_ITEM, isVendor);
        startActivity(in);
        finish();
        overridePendingTransition(R.anim.no_change, R.anim.no_change);
    }

    /**
     * The page argument is not used; the activity's own counter is incremented instead, and a
     * search follows without a reset or a dialog.
     */
    private class EndlessRestaurantRecyclerViewCallback extends EndlessRecyclerViewScrollListener {

        public EndlessRestaurantRecyclerViewCallback(LinearLayoutManager layoutManager) {
            super(layoutManager);
        }

        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            pageNoRestaurant++;
            onSearchClicked(false);
        }
    }

    private class EndlessItemRecyclerViewCallback extends EndlessRecyclerViewScrollListener {

        public EndlessItemRecyclerViewCallback(LinearLayoutManager layoutManager) {
            super(layoutManager);
        }

        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            pageNo++;
            onSearchClicked(false);
        }
    }

    /**
     * The keyboard's search action closes the sort panel and starts a page-1 search; returning
     * true consumes the action.
     */
    private class OnSearchActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                closeSortTools();
                onSearchClicked(true);
                return true;
            }
            return false;
        }
    }

    /**
     * Page 1 clears both collections before appending. For example, if page 1 returns 20 vendors
     * of which 5 are closed, the lists hold 20 and 15; if page 2 adds 20 with 2 closed, they hold
     * 40 and 33.
     */
    private void saveSearchData(List<HomeSubCategoryDTO> homeSubCategoryDTOs) {

        if (pageNoRestaurant == 1) {
            allHomeSubCategoryDTOs.clear();
            openOnlyHomeSubCategoryDTOs.clear();
        }
        allHomeSubCategoryDTOs.addAll(homeSubCategoryDTOs);
        for (HomeSubCategoryDTO dto : homeSubCategoryDTOs) {
            if (!dto.getVendorClosed()) {
                openOnlyHomeSubCategoryDTOs.add(dto);
            }
        }
        populateSearchResult();
    }

    /**
     * Hands the whole collected list for the open-only state to setAdaptorVendor, which copies it
     * into the adapter's list.
     */
    private void populateSearchResult() {
        if (isOpenOnly) {
            setAdaptorVendor(openOnlyHomeSubCategoryDTOs);
        } else {
            setAdaptorVendor(allHomeSubCategoryDTOs);
        }
    }

    /**
     * Sets the favourite sort's starting visibility: shown when logged in, or when the login has
     * expired for a non-guest user.
     */
    private void showHideView() {
        showHideFav(Util.getLoginStatus() || (Util.isLoginExpired() && !Util.getGuestLoginStatus()));
    }
}
