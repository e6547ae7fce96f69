/*
 * Shows a paged, sortable list of vendors for one home category, or the user's favourites when the
 * title argument is null, under a collapsing header with an image or vendor slider. onViewCreated
 * reads the arguments, binds views, sets the shared sort preference to Relevance and calls
 * setList, which may fetch home categories before initializeCategoryListing runs.
 * setDefaultSortTools picks a sort method, which resets pageNo and calls getSortData; that asks
 * the presenter for a page, and the presenter answers through populateCategories.
 * populateCategories caches all items and open-only items, then copies one set into the list the
 * adapter shows. Sort choice, sort direction, preferred address and coordinates live in static
 * LocationPreference fields that this screen both reads and writes.
 */
package com.app.foodmandu.feature.homeCategories;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;
import com.app.foodmandu.enums.SortByType;
import com.app.foodmandu.feature.RestaurantDetail.RestaurantDetailActivityK;
import com.app.foodmandu.feature.UniversalSearch.HostActivity;
import com.app.foodmandu.feature.base.MasterFragment;
import com.app.foodmandu.feature.http.HomeCategoriesHttpService;
import com.app.foodmandu.feature.splash.SplashPreferredLocationActivity;
import com.app.foodmandu.model.HomeCategoryItems;
import com.app.foodmandu.model.HomeSubCategoryDTO;
import com.app.foodmandu.model.Link;
import com.app.foodmandu.model.ReferenceItem;
import com.app.foodmandu.model.ResItemSlider;
import com.app.foodmandu.model.event.FavouriteVendorEvent;
import com.app.foodmandu.model.listener.CategoryDetailClickListener;
import com.app.foodmandu.model.listener.CategoryItem;
import com.app.foodmandu.model.listener.EmptyListener;
import com.app.foodmandu.util.DensityUtils;
import com.app.foodmandu.util.LocationPreference;
import com.app.foodmandu.util.SliderLayout;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.behaviors.FlingBehavior;
import com.app.foodmandu.util.customView.EndlessRecyclerViewScrollListener;
import com.app.foodmandu.util.customView.SlideItem;
import com.app.foodmandu.util.libs.baseSliderView.Indicators.PagerIndicator;
import com.app.foodmandu.util.libs.baseSliderView.Transformers.BaseTransformer;
import com.app.foodmandu.util.libs.baseSliderView.Transformers.DefaultTransformer;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the view for CategoryListPresenter and as the listener for slider taps, app bar offset
 * changes, clicks and the adapter's empty and non-empty callbacks, so most of its behaviour runs
 * from those callbacks rather than from direct calls.
 */
public class CategoryDetailActivity extends MasterFragment<CategoryListView, CategoryListPresenter> implements EmptyListener, SlideItem.VendorSliderClickListener, AppBarLayout.OnOffsetChangedListener, View.OnClickListener, CategoryListView {

    /**
     * Request code for the location picker opened from the sort panel; onActivityResult reloads
     * the list only for this code.
     */
    private static final int PREF_TO_RES = 77;
    private View view;
    private View relevanceDivider;
    /**
     * Replaced in initVendorSlider; its size also decides in onResume whether the slider
     * auto-cycles, which needs more than one item.
     */
    private ArrayList<ResItemSlider> vendorSliders = new ArrayList<>();
    private RecyclerView rcvCategoryList;
    private String selected_title;
    private TextView mHeaderTitle, mEmptyText;
    private ImageView mHeaderIcon, mHeaderImage;
    private ImageView imgHome;
    private LinearLayout mLytVendorSlider, mLytHeaderIcon;
    private View mImageOverlay;
    private FrameLayout mFrameCatDetail;
    private SlideItem slideItem;
    private RelativeLayout ascSwitch, descSwitch;
    private RelativeLayout relOpenOnly;
    private SwitchCompat shPeriod;
    /**
     * The list passed to the adapter. It is final and only cleared and refilled in place, followed
     * by notifyDataSetChanged, so the adapter and the row-click handler read the rows that are on
     * screen.
     */
    private final ArrayList<HomeSubCategoryDTO> homeSubCategoryDTOs = new ArrayList<>();
    private CategoryDetailAdapter categoryDetailAdapter;
    private EndlessRecyclerViewCallback endlessRecyclerViewCallback;
    private TextView actionBarTitle, mSubTitle;
    private TextView mSortTitle, relevanceSort;
    private TextView nameSort, distanceSort, favoriteSort, defaultAddress, defaultAddressChange;
    private ImageView mDistToggle, msortToggle, mFavToggle, relevanceSortImage;
    private View mToolBar;
    /**
     * pageNo starts at 1, grows as the list scrolls and returns to 1 when the sort or open-only
     * filter changes. A value of 1 means a fresh load,
     * which shows the loading view and clears the cached lists in populateCategories.
     */
    private int pageNo = 1, pageSize = 20;
    /**
     * Sort codes sent to the presenter as currentSortType; each sort method below stores one of
     * them before requesting data.
     */
    private int SORT_BY_DISTANCE = 0;
    private int SORT_BY_FAVORITE = 1;
    private int SORT_BY_ASSENDING = 2;
    private int SORT_BY_DESSENDING = 3;
    private int SORT_BY_RELEVANCE = 4;
    /**
     * Stays -1 until the first sort method runs, so a request made before that would carry -1.
     */
    private int currentSortType = -1;
    private String screenName;
    /**
     * Full title size in pixels, read in initUiComponents; handleAlphaOnTitle shrinks the title
     * from this value as the app bar collapses.
     */
    private int actualTextSize;
    /**
     * Holds every page received since the last page-1 load, closed vendors included.
     */
    private final ArrayList<HomeSubCategoryDTO> allCategoryItems = new ArrayList<>();
    /**
     * Holds the subset of received items whose isVendorClosed() is not 1; it is rebuilt alongside
     * allCategoryItems.
     */
    private final ArrayList<HomeSubCategoryDTO> openOnlyCategoryItems = new ArrayList<>();
    /**
     * Mirrors the shPeriod switch; it is sent with each request and also picks which cache
     * showOnlyOpen displays.
     */
    private boolean isOpenOnly = false;
    /**
     * Set in getArgs when the title argument is null; it switches the header layout, hides
     * sort-by-distance subtitles and the sort toggle, and routes reloads to setMyFavouriteList.
     */
    private boolean isMyFavourite;
    private View sort_tools;
    /**
     * Intended state of the sort panel, flipped by taps on the title, subtitle and toggle. onClick
     * sets it to true after a sort choice so that its closing check hides the panel.
     */
    private boolean sort_tools_opened = false;
    private AppBarLayout appBarLayout;
    private String searchBy = "restaurant", image, icon;
    private View favDivider;
    /**
     * When true, setList fetches home categories first and builds the listing in both the success
     * and the failure callback.
     */
    private boolean callHomeApi;
    /**
     * Read from the "categoryId" argument, or -1 when absent. It picks the slider source and is
     * cast to int for the presenter.
     */
    private long categoryItemId;

    @Override
    public CategoryListPresenter createPresenter() {
        return new CategoryListPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in the view field because initUiComponents looks up every child from it.
        view = LayoutInflater.from(getContext()).inflate(R.layout.activity_category_detail, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before anything else here, since isMyFavourite decides the screen name, the
        // header size and which listeners are attached.
        getArgs();
        if (isMyFavourite)
            screenName = "My Favourite";
        else
            screenName = "Restaurant Listing";
        // Resets the shared sort preference on every open, so setDefaultSortTools takes its
        // non-null branch and starts with relevance unless something else changes the preference.
        LocationPreference.sortByPreference = SortByType.Relevance;
        initUiComponents();
        // Sets the 2:1 header height first; the favourites branch below then overrides it with the
        // toolbar height.
        setHeaderHeight();
        relOpenOnly.setVisibility(View.VISIBLE);
        if (isMyFavourite) {
            // Favourites have no header image, so the frame shrinks to the toolbar height.
            // getHeight() is 0 before layout, and in that case the top margin is left alone.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFrameCatDetail.getLayoutParams();
            layoutParams.height = mToolBar.getHeight();
            if (layoutParams.height > 0) {
                layoutParams.topMargin = R.attr.actionBarSize;
            }
            mFrameCatDetail.setLayoutParams(layoutParams);
        } else {
            // Only the category mode fades the header title on scroll. In favourites mode the
            // listener is first added when closeSortTools finishes.
            appBarLayout.addOnOffsetChangedListener(this);
        }
        if (isMyFavourite) {
            mSubTitle.setVisibility(View.GONE);
            msortToggle.setVisibility(View.GONE);
            actionBarTitle.setOnClickListener(null);
            mSubTitle.setOnClickListener(null);
        } else {
            msortToggle.setVisibility(View.VISIBLE);
        }
        // The favourites sort is offered to logged-in users and to users whose login expired
        // without a guest login.
        if (Util.getLoginStatus() || (Util.isLoginExpired() && !Util.getGuestLoginStatus())) {
            showHideFav(true);
        } else {
            showHideFav(false);
        }
        setList();
        setActionBarTitle(selected_title);
        showHideRelevance(true);
    }

    /**
     * Chooses between fetching home categories first, loading favourites, or building the category
     * listing straight away. After a failed fetch the listing is still built from whatever
     * category data is already held.
     */
    private void setList() {
        if (callHomeApi) {
            Util.showProgressDialog("", getContext());
            HomeCategoriesHttpService.getHomeCategories(getActivity(), new HomeCategoriesHttpService.HomeCategoriesListener() {
                @Override
                public void onHomeCategoriesSuccess(int status_code) {
                    Util.dismissProgressDialog();
                    initializeCategoryListing();
                    updateHeaderUI();
                }

                @Override
                public void onHomeCategoriesFail(int status_code, String errorMessage) {
                    Util.dismissProgressDialog();
                    Util.errorsDialog(getContext(), errorMessage);
                    initializeCategoryListing();
                    updateHeaderUI();
                }

                @Override
                public void onServiceUnavailable(String message) {
                    // On a maintenance response, neither the listing nor the header is built.
                    navigateToMaintenanceMode(message);
                }
            });
        } else {
            if (isMyFavourite) {
                setMyFavouriteList();
                // This check runs right after favouriteSort issues its request and may see the
                // list before the response arrives; later changes come through onEmpty and
                // onNotEmpty.
                if (homeSubCategoryDTOs.size() == 0) setEmpty(true);
                else setEmpty(false);
            } else {
                initializeCategoryListing();
                updateHeaderUI();
            }
        }
    }

    /**
     * Builds the slider first because it may collapse the header frame, then fills the title and
     * the icon and image. An empty icon or a null or empty image falls back to the placeholder
     * drawable.
     */
    private void updateHeaderUI() {
        initVendorSlider();
        mHeaderTitle.setText(selected_title);
        if (icon.isEmpty()) {
            Picasso.get().load(R.drawable.foodmandu_placeholder).into(mHeaderIcon);
        } else {
            Picasso.get().load(icon).into(mHeaderIcon);
        }
        if (image == null || image.isEmpty()) {
            Picasso.get().load(R.drawable.foodmandu_placeholder).into(mHeaderImage);
        } else {
            Picasso.get().load(image).into(mHeaderImage);
        }
    }

    /**
     * Picks where sliders come from: a "see_more" argument of true reads HomeCategoryItems, while
     * false or a missing key reads CategoryItem. An item not found yields an empty list.
     */
    private void initVendorSlider() {
        if ((getArguments() != null) && (getArguments().containsKey("see_more"))) {
            if ((getArguments().getBoolean("see_more", false))) {
                HomeCategoryItems homeCategory = HomeCategoryItems.getCategoryById(categoryItemId);
                vendorSliders = homeCategory != null ? (ArrayList<ResItemSlider>) homeCategory.getSliders() : new ArrayList<ResItemSlider>();
            } else {
                CategoryItem categoryItem = CategoryItem.getById(categoryItemId);
                vendorSliders = categoryItem != null ? (ArrayList<ResItemSlider>) categoryItem.getSliders() : new ArrayList<ResItemSlider>();
            }
        } else {
            CategoryItem categoryItem = CategoryItem.getById(categoryItemId);
            vendorSliders = categoryItem != null ? (ArrayList<ResItemSlider>) categoryItem.getSliders() : new ArrayList<ResItemSlider>();
        }

        // Drop sliders that have no image
        Iterator<ResItemSlider> iterator = vendorSliders.iterator();
        while (iterator.hasNext()) {
            ResItemSlider resItemSlider = iterator.next();
            if (resItemSlider.getSliderImage().isEmpty())
                iterator.remove();
        }

        // With sliders present, the slider replaces the header icon and overlay.
        if (!vendorSliders.isEmpty()) {
            SliderLayout sliderLayout = mLytVendorSlider.findViewById(R.id.home_slider);
            mLytHeaderIcon.setVisibility(View.GONE);
            mImageOverlay.setVisibility(View.GONE);
            mLytVendorSlider.setVisibility(View.VISIBLE);
            slideItem = new SlideItem(sliderLayout, vendorSliders, getContext(), this);
            slideItem.updateHeader();

            // A single slider gets no indicator, no auto-cycling and a transformer that does
            // nothing, so it stays still.
            if (vendorSliders.size() == 1) {
                sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                sliderLayout.stopAutoCycle();
                sliderLayout.setPagerTransformer(false, new BaseTransformer() {
                    @Override
                    protected void onTransform(View view, float position) {
                    }
                });
            } else {
                // With two or more sliders, pages advance on a 5000 ms duration with visible
                // indicators.
                sliderLayout.setDuration(5000);
                sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
                sliderLayout.startAutoCycle();
                sliderLayout.setPagerTransformer(false, new DefaultTransformer());
            }
        } else {
            // No usable sliders: the slider is hidden and the header collapses to toolbar height,
            // as in favourites mode.
            mLytVendorSlider.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFrameCatDetail.getLayoutParams();
            layoutParams.height = mToolBar.getHeight();
            if (layoutParams.height > 0) {
                layoutParams.topMargin = R.attr.actionBarSize;
            }
            mFrameCatDetail.setLayoutParams(layoutParams);
        }
    }

    /**
     * Makes the header half the screen width, for example 1080 px wide gives a 540 px high frame.
     */
    private void setHeaderHeight() {
        float width = (float) DensityUtils.getScreenWidth(getContext());
        float height = width / 2.0f;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFrameCatDetail.getLayoutParams();
        params.height = (int) height;
        mFrameCatDetail.setLayoutParams(params);
    }

    /**
     * Only favourites mode swaps between the empty text and the list; in category mode the
     * adapter's empty callbacks change nothing.
     */
    private void setEmpty(boolean isEmpty) {
        if (isMyFavourite) {
            mEmptyText.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            rcvCategoryList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears every highlight through resetColor, then colours the option matching the shared
     * preference green and sets the toolbar subtitle to match it.
     */
    private void changeSortToolHighlight() {
        switch (LocationPreference.sortByPreference) {
            case Distance:
                resetColor();
                distanceSort.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_green));
                mDistToggle.setImageResource(R.drawable.ic_location_selected);
                if (!isMyFavourite) {
                    // In favourites mode the subtitle is hidden, so the distance subtitle is
                    // skipped there.
                    setSubTitle(getString(R.string.txtSortByDistance));
                }

                break;
            case Vendors:
                resetColor();
                nameSort.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_green));
                // The direction text follows ascSwitch, which toggleSortAscDesc has already synced
                // with LocationPreference.isDesc by the time this runs.
                setSubTitle(ascSwitch.isSelected() ? getString(R.string.txtSortByNameAsc) : getString(R.string.txtSortByNameDesc));
                break;
            case Favourites:
                resetColor();
                favoriteSort.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_green));
                // The icon is wrapped before tinting so the tint can later be cleared by
                // resetColor, which unwraps it.
                Drawable drawableFavo = Objects.requireNonNull(ContextCompat.getDrawable(getContext(), R.drawable.ic_favourite_black));
                drawableFavo = DrawableCompat.wrap(drawableFavo);
                mFavToggle.setImageDrawable(drawableFavo);
                DrawableCompat.setTint(drawableFavo, ContextCompat.getColor(getContext(), R.color.color_green));
                setSubTitle(getString(R.string.txtSortByFav));
                break;
            case Relevance:
                resetColor();
                relevanceSort.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_green));
                setSubTitle(getString(R.string.txtSortByRelevance));
                Drawable drawableRelevance = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.ic_relevance));
                relevanceSortImage.setImageDrawable(drawableRelevance);
                DrawableCompat.setTint(drawableRelevance, ContextCompat.getColor(getContext(), R.color.color_green));
                break;
        }
    }

    /**
     * Returns all four sort labels to the primary text colour and removes the green tints from the
     * favourite and relevance icons, so only one option stays highlighted.
     */
    private void resetColor() {
        int defaultSortBodyColor = ContextCompat.getColor(getContext(), R.color.colorTextPrimary);
        distanceSort.setTextColor(defaultSortBodyColor);
        favoriteSort.setTextColor(defaultSortBodyColor);
        nameSort.setTextColor(defaultSortBodyColor);
        relevanceSort.setTextColor(defaultSortBodyColor);
        mDistToggle.setImageResource(R.drawable.ic_location_icon);
        Drawable drawableFavo = DrawableCompat.unwrap(mFavToggle.getDrawable());
        DrawableCompat.setTintList(drawableFavo, null);
        mFavToggle.setImageDrawable(drawableFavo);


        Drawable drawableRelevance = DrawableCompat.unwrap(relevanceSortImage.getDrawable());
        DrawableCompat.setTintList(drawableRelevance, null);
        relevanceSortImage.setImageDrawable(drawableRelevance);
    }

    /**
     * Unregisters from EventBus to match the register call in onResume, and stops the slider while
     * the screen is hidden.
     */
    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        if (slideItem != null && slideItem.getSliderLayout() != null) {
            slideItem.getSliderLayout().stopAutoCycle();
        }
        super.onPause();
    }

    /**
     * Without arguments every field keeps its default, so isMyFavourite stays false. With
     * arguments, a missing title key gives "", meaning category mode; only a key present with a
     * null value selects favourites.
     */
    private void getArgs() {
        if (getArguments() == null) return;
        selected_title = getArguments().containsKey("homeCategoryTitle") ? getArguments().getString("homeCategoryTitle") : "";
        callHomeApi = getArguments().containsKey("callHomeApi") && getArguments().getBoolean("callHomeApi", false);
        categoryItemId = getArguments().containsKey("categoryId") ? getArguments().getLong("categoryId", -1) : -1;
        icon = getArguments().containsKey("categoryicon") ? getArguments().getString("categoryicon") : "";
        isMyFavourite = selected_title == null;
    }

    /**
     * Both paths end by emptying the displayed list and calling setDefaultSortTools, which picks
     * the sort and requests the first page.
     */
    private void initializeCategoryListing() {
        if ((getArguments() != null) && (getArguments().containsKey("see_more") && (getArguments().getBoolean("see_more", false)))) {
            HomeCategoryItems homecat = null;
            homecat = HomeCategoryItems.getCategoryById(categoryItemId);
            List<ReferenceItem> groupedList = homecat != null ? homecat.getGroupedHomeSubCategoryDTOs() : new ArrayList<ReferenceItem>();
            int[] idArray = new int[groupedList.size()];
            for (int i = 0; i < idArray.length; i++) {
                idArray[i] = groupedList.get(i).getVendorId();
            }
            homeSubCategoryDTOs.clear();
            setDefaultSortTools();
            return;
        }
        CategoryItem categoryItem = CategoryItem.getById(categoryItemId);
        if (categoryItem != null) {
            categoryItem.getVendors();
        }
        homeSubCategoryDTOs.clear();
        setDefaultSortTools();
    }

    /**
     * Binds every view and sends all sort, address, direction, title, home and open-only taps to
     * onClick. It also sets up the adapter and the app bar touch and drag rules that keep the sort
     * panel modal.
     */
    private void initUiComponents() {
        appBarLayout = view.findViewById(R.id.appbar);
        mLytHeaderIcon = view.findViewById(R.id.lyt_header_icon);
        mFrameCatDetail = view.findViewById(R.id.frame_cat_detail);
        mImageOverlay = view.findViewById(R.id.imageOverlay);
        rcvCategoryList = view.findViewById(R.id.recyclerView);
        mHeaderTitle = view.findViewById(R.id.title);
        mHeaderIcon = view.findViewById(R.id.header_icon);
        mHeaderImage = view.findViewById(R.id.header_image);
        mEmptyText = view.findViewById(R.id.txt_empty);
        mLytVendorSlider = view.findViewById(R.id.lyt_vendor_slider);
        actionBarTitle = view.findViewById(R.id.toolbar_actionbar_text);
        sort_tools = view.findViewById(R.id.lyt_vendor_sort);
        nameSort = view.findViewById(R.id.id_sort_by_name);
        distanceSort = view.findViewById(R.id.id_sort_by_distance);
        favoriteSort = view.findViewById(R.id.id_sort_by_favorite);
        defaultAddressChange = view.findViewById(R.id.id_sort_address_change);
        defaultAddress = view.findViewById(R.id.id_sort_address_title);
        ascSwitch = view.findViewById(R.id.id_asc_switch_body);
        descSwitch = view.findViewById(R.id.id_sort_desc_body);
        msortToggle = view.findViewById(R.id.id_sort_tool_toggle);
        mFavToggle = view.findViewById(R.id.id_sort_by_favorite_icon);
        mDistToggle = view.findViewById(R.id.id_distance_sort_icon);
        mToolBar = view.findViewById(R.id.toolbar_actionbar);
        favDivider = view.findViewById(R.id.id_divider_3);
        mSubTitle = view.findViewById(R.id.action_bar_sub_title);
        imgHome = view.findViewById(R.id.home);
        ImageView searchEnahncedButton = view.findViewById(R.id.searchEnahncedButton);
        relevanceSort = view.findViewById(R.id.id_sort_by_relevance);
        relevanceSortImage = view.findViewById(R.id.id_sort_by_relevance_icon);
        relevanceDivider = view.findViewById(R.id.id_divider_4);
        shPeriod = view.findViewById(R.id.shPeriod);
        relOpenOnly = view.findViewById(R.id.relOpenOnly);
        nameSort.setOnClickListener(this);
        distanceSort.setOnClickListener(this);
        favoriteSort.setOnClickListener(this);
        defaultAddressChange.setOnClickListener(this);
        ascSwitch.setOnClickListener(this);
        descSwitch.setOnClickListener(this);
        actionBarTitle.setOnClickListener(this);
        mSubTitle.setOnClickListener(this);
        msortToggle.setOnClickListener(this);
        imgHome.setOnClickListener(this);
        relevanceSort.setOnClickListener(this);
        shPeriod.setOnClickListener(this);

        setAdapter();
        // Action 0 is ACTION_DOWN. Every down on the app bar is consumed, and when the panel is
        // showing it also closes the panel.
        appBarLayout.setOnTouchListener((v, event) -> {

            if (event.getAction() == 0) {
                if (sort_tools.getVisibility() == View.VISIBLE) {
                    sort_tools_opened = false;
                    closeSortTools();
                }
                return true;
            }
            return false;
        });
        if (appBarLayout.getLayoutParams() != null) {
            CoordinatorLayout.LayoutParams layoutParams =
                    (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            // The drag callback stops the app bar from being dragged while the sort panel is
            // visible.
            FlingBehavior behavior = new FlingBehavior();
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return sort_tools.getVisibility() != View.VISIBLE;
                }
            });
            layoutParams.setBehavior(behavior);
        }

        searchEnahncedButton.setOnClickListener(v -> navigeteToHostActivity());
        // Cached once here so handleAlphaOnTitle can compute sizes from the original value.
        actualTextSize = getResources().getDimensionPixelSize(R.dimen.ca_title_size);
    }

    /**
     * Passes this fragment to the adapter as its empty listener, which is where onEmpty and
     * onNotEmpty come from.
     */
    private void setAdapter() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        rcvCategoryList.setLayoutManager(llm);
        categoryDetailAdapter = new CategoryDetailAdapter(getContext(), homeSubCategoryDTOs, new CategoryDetailClicked(), isMyFavourite, this);
        rcvCategoryList.setAdapter(categoryDetailAdapter);
        rcvCategoryList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // A down on the list is swallowed only while the sort panel is visible, so the
                // first tap closes the panel instead of opening a row.
                if (e.getAction() == 0) {

                    if (sort_tools.getVisibility() == View.VISIBLE) {
                        sort_tools_opened = false;
                        closeSortTools();
                        return true;
                    }
                    return false;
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
        // Kept in a field because getSortData and populateCategories switch its loading flag
        // around each request.
        endlessRecyclerViewCallback = new EndlessRecyclerViewCallback(llm);
        rcvCategoryList.addOnScrollListener(endlessRecyclerViewCallback);
    }

    /**
     * Resolves the active sort and triggers its request. A null preference falls back to distance
     * when a preferred address exists, otherwise to favourites for logged-in users, otherwise to
     * vendor name.
     */
    private void setDefaultSortTools() {
        // Runs first so that vendorNameSort reads the asc/desc switches as set from
        // LocationPreference.isDesc.
        toggleSortAscDesc();
        if (LocationPreference.sortByPreference == null) {
            if (LocationPreference.preferredAddress != null) {
                showHideDistance(true);
                distanceSort();
                setSortToolsPostion(SortByType.Distance);
            } else {
                showHideDistance(false);
                if (Util.getLoginStatus() || (Util.isLoginExpired() && !Util.getGuestLoginStatus())) {
                    if (LocationPreference.sortByPreference != SortByType.Distance) {
                        favouriteSort();
                        setSortToolsPostion(SortByType.Favourites);
                    }
                } else {
                    vendorNameSort();
                    setSortToolsPostion(SortByType.Vendors);
                }
            }
        } else {
            // In the non-null branch a missing address leaves the distance option's visibility as
            // it already was.
            if (LocationPreference.preferredAddress != null) {
                showHideDistance(true);
            }
            switch (LocationPreference.sortByPreference) {
                case Vendors: {
                    vendorNameSort();
                    setSortToolsPostion(SortByType.Vendors);
                }
                break;
                case Favourites: {
                    if (Util.getLoginStatus() || (Util.isLoginExpired() && !Util.getGuestLoginStatus())) {
                        favouriteSort();
                        setSortToolsPostion(SortByType.Favourites);
                    }
                }
                break;
                case Distance: {
                    distanceSort();
                    setSortToolsPostion(SortByType.Distance);
                }
                break;
                case Relevance: {
                    relevanceSort();
                    setSortToolsPostion(SortByType.Relevance);
                }
                break;
            }
        }
    }

    /**
     * Stores the type in the shared preference, shows the preferred address or hides that row, and
     * labels the address button "Change" or "Set Location" before refreshing the highlight.
     */
    private void setSortToolsPostion(SortByType type) {
        LocationPreference.sortByPreference = type;
        if (LocationPreference.preferredAddress != null)
            defaultAddress.setText(LocationPreference.preferredAddress.getAddress1());
        else
            defaultAddress.setVisibility(View.GONE);
        defaultAddressChange.setText(LocationPreference.preferredAddress != null ? "Change" : "Set Location");
        changeSortToolHighlight();
    }

    private void showHideRelevance(boolean showHide) {
        relevanceSort.setVisibility(showHide ? View.VISIBLE : View.GONE);
        relevanceSortImage.setVisibility(showHide ? View.VISIBLE : View.GONE);
        relevanceDivider.setVisibility(showHide ? View.VISIBLE : View.GONE);
    }

    private void showHideDistance(boolean showHide) {
        distanceSort.setVisibility(showHide ? View.VISIBLE : View.GONE);
        mDistToggle.setVisibility(showHide ? View.VISIBLE : View.GONE);
    }

    private void showHideFav(boolean showhide) {
        favoriteSort.setVisibility(showhide ? View.VISIBLE : View.GONE);
        mFavToggle.setVisibility(showhide ? View.VISIBLE : View.GONE);
        favDivider.setVisibility(showhide ? View.VISIBLE : View.GONE);
    }

    /**
     * Selects exactly one direction switch from the shared isDesc flag.
     */
    private void toggleSortAscDesc() {
        ascSwitch.setSelected(!LocationPreference.isDesc);
        descSwitch.setSelected(LocationPreference.isDesc);
    }

    /**
     * Registers for FavouriteVendorEvent while visible and cycles the slider only when it has more
     * than one item.
     */
    @Override
    public void onResume() {
        super.onResume();
        sendScreenName(screenName);
        EventBus.getDefault().register(this);
        if (slideItem != null && slideItem.getSliderLayout() != null && vendorSliders.size() > 1) {
            slideItem.getSliderLayout().startAutoCycle(3000, 6000, false);
        } else if (slideItem != null && slideItem.getSliderLayout() != null && vendorSliders.size() <= 1) {
            slideItem.getSliderLayout().stopAutoCycle();
        }

    }

    /**
     * Called by the adapter; setEmpty acts on it only in favourites mode.
     */
    @Override
    public void onEmpty() {
        setEmpty(true);
    }

    @Override
    public void onNotEmpty() {
        setEmpty(false);
    }

    /**
     * The title shrinks one pixel per pixel of offset: with actualTextSize 60 and offset -20 it
     * becomes 40 px, and at 60 or more it drops to 0. Title and icon fade by the same percentage.
     */
    private void handleAlphaOnTitle(float percentage, int offset) {
        if (Math.abs(offset) < actualTextSize) {
            mHeaderTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, actualTextSize - Math.abs(offset));
        } else {
            mHeaderTitle.setTextSize(0f);
        }
        mHeaderTitle.setAlpha(1 - percentage);
        mHeaderIcon.setAlpha(1 - percentage);
    }

    /**
     * Percentage is |offset| / total scroll range, for example an offset of -150 with a range of
     * 300 gives 0.5, so the title and icon are drawn at half opacity.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(i) / (float) maxScroll;
        handleAlphaOnTitle(percentage, i);
    }

    @Override
    public void onVendorSliderClick(int vendorId) {
        // While the sort panel is open, a slider tap only closes it.
        if (sort_tools.getVisibility() == View.VISIBLE) {
            sort_tools_opened = false;
            closeSortTools();
            return;
        }
        if (Util.isNetworkAvailable(getContext()))
            navigateToRestaurantFragment(String.valueOf(vendorId));
        else
            Util.networkErrorMessage(getContext());
    }

    @Override
    public void onFoodSliderClick(int vendorId, int foodId) {
        if (sort_tools.getVisibility() == View.VISIBLE) {
            sort_tools_opened = false;
            closeSortTools();
            return;
        }
        if (Util.isNetworkAvailable(getContext())) {
            Intent intent = new Intent(getContext(), RestaurantDetailActivityK.class);
            intent.putExtra(RestaurantDetailActivityK.Companion.getVENDOR_ID(), String.valueOf(vendorId));
            // A food id is added only when the category title equals "featured", ignoring case.
            if (selected_title.equalsIgnoreCase("featured")) {
                intent.putExtra(RestaurantDetailActivityK.Companion.getFOOD_ID(), foodId);
            }
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        } else
            Util.networkErrorMessage(getContext());
    }

    @Override
    public void onHomeSliderClick(Link sliderlink, int layoutItemId) {

    }

    /**
     * Presenter callback for each page. Page 1 clears all three lists first; later pages append.
     * For example, 20 items with 5 closed add 20 to allCategoryItems and 15 to
     * openOnlyCategoryItems before showOnlyOpen copies one of them into the displayed list.
     */
    @Override
    public void populateCategories(ArrayList<HomeSubCategoryDTO> categories) {
        hideLoading();
        // Clearing the loading flag lets the scroll listener ask for the next page.
        endlessRecyclerViewCallback.setLoading(false);
        if (pageNo == 1) {
            homeSubCategoryDTOs.clear();
            allCategoryItems.clear();
            openOnlyCategoryItems.clear();
        }
        allCategoryItems.addAll(categories);
        addOpenOnlyItems(categories);
        showOnlyOpen();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(final FavouriteVendorEvent event) {
        // In favourites mode the favourites are requested again from page 1; in category mode the
        // adapter is handed the current list again.
        if (isMyFavourite)
            setMyFavouriteList();
        else
            categoryDetailAdapter.setData(homeSubCategoryDTOs);
    }

    @Override
    public void onClick(View v) {
        // The title, subtitle and arrow each open or close the sort panel.
        if (v.getId() == actionBarTitle.getId() || v.getId() == msortToggle.getId() || v.getId() == mSubTitle.getId()) {
            if (sort_tools_opened) {
                sort_tools_opened = false;
                closeSortTools();
            } else {
                sort_tools_opened = true;
                openSortTools();
            }

        } else {
            // Clears the favourite tint and the selected distance icon before a choice is applied;
            // changeSortToolHighlight then sets the highlight again for the chosen sort.
            DrawableCompat.setTintList(mFavToggle.getDrawable(), null);
            mDistToggle.setImageResource(R.drawable.ic_location_icon);
            if (v.getId() == nameSort.getId()) {
                // Each sort choice writes the shared preference and lets setDefaultSortTools run
                // the matching sort from page 1; setting sort_tools_opened makes the check at the
                // end close the panel.
                LocationPreference.sortByPreference = SortByType.Vendors;
                setDefaultSortTools();
                categoryDetailAdapter.notifyDataSetChanged();
                sort_tools_opened = true;
            } else if (v.getId() == relevanceSort.getId()) {
                LocationPreference.sortByPreference = SortByType.Relevance;
                categoryDetailAdapter.notifyDataSetChanged();
                setDefaultSortTools();
                sort_tools_opened = true;
            } else if (v.getId() == favoriteSort.getId()) {
                LocationPreference.sortByPreference = SortByType.Favourites;
                favouriteSort();
                categoryDetailAdapter.notifyDataSetChanged();
                setDefaultSortTools();
                sort_tools_opened = true;
            } else if (v.getId() == distanceSort.getId()) {
                LocationPreference.sortByPreference = SortByType.Distance;
                distanceSort();
                categoryDetailAdapter.notifyDataSetChanged();
                setDefaultSortTools();
                sort_tools_opened = true;
            } else if (v.getId() == defaultAddressChange.getId()) {
                // The panel closes while the location picker is shown; the result is handled in
                // onActivityResult under PREF_TO_RES.
                sort_tools_opened = true;
                Intent intent = new Intent(getContext(), SplashPreferredLocationActivity.class);
                intent.putExtra("FLAG_UNIVERSAL", 13);
                intent.putExtra("intent_source", "Restaurant List");
                startActivityForResult(intent, PREF_TO_RES);
            } else if (v.getId() == ascSwitch.getId()) {
                // Picking a direction also switches the sort to vendor name, since direction only
                // applies to name sorting.
                LocationPreference.isDesc = false;
                LocationPreference.sortByPreference = SortByType.Vendors;
                setDefaultSortTools();
                categoryDetailAdapter.notifyDataSetChanged();
                sort_tools_opened = true;
            } else if (v.getId() == descSwitch.getId()) {
                LocationPreference.isDesc = true;
                LocationPreference.sortByPreference = SortByType.Vendors;
                setDefaultSortTools();
                categoryDetailAdapter.notifyDataSetChanged();
                sort_tools_opened = true;
            } else if (v.getId() == R.id.home) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            } else if (v.getId() == R.id.shPeriod) {
                // Open-only is sent to the server through getSortData with the current sort,
                // starting again from page 1.
                isOpenOnly = shPeriod.isChecked();
                pageNo = 1;
                getSortData();
            }
            // Home and open-only taps do not set the flag, so the panel is closed here only if it
            // was already marked open.
            if (sort_tools_opened) {
                sort_tools_opened = false;
                closeSortTools();
            }
        }
    }


    private void distanceSort() {
        // Sort methods reset pageNo, so a change made after scrolling requests page 1 again.
        currentSortType = SORT_BY_DISTANCE;
        pageNo = 1;
        removeSwitchSelection();
        getSortData();
    }

    /**
     * Clearing the direction switches marks that name sorting is not active.
     */
    private void favouriteSort() {
        currentSortType = SORT_BY_FAVORITE;
        pageNo = 1;
        removeSwitchSelection();
        getSortData();
    }

    private void relevanceSort() {
        currentSortType = SORT_BY_RELEVANCE;
        pageNo = 1;
        removeSwitchSelection();
        getSortData();
    }

    /**
     * The direction comes from ascSwitch, so toggleSortAscDesc must run first; the switches are
     * not cleared here because their state is the direction.
     */
    private void vendorNameSort() {
        if (ascSwitch.isSelected()) {
            currentSortType = SORT_BY_ASSENDING;
        } else {
            currentSortType = SORT_BY_DESSENDING;
        }
        pageNo = 1;
        getSortData();
    }

    private void setSubTitle(String data) {
        mSubTitle.setVisibility(View.VISIBLE);
        mSubTitle.setText(data);
    }

    /**
     * The panel becomes VISIBLE only when the slide-in ends. The arrow turns 0 to 180 degrees over
     * 300 ms and stays there, and the slider stops cycling while the panel is up.
     */
    private void openSortTools() {
        final Animation bottomUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_down);
        sort_tools.startAnimation(bottomUp);
        bottomUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(300);
                rotateAnimation.setFillAfter(true);
                msortToggle.startAnimation(rotateAnimation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (slideItem != null) {
                    slideItem.getSliderLayout().stopAutoCycle();
                }
                sort_tools.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * After the slide-out the panel becomes INVISIBLE, the offset listener is added so favourites
     * mode also gets title fading, and the slider resumes cycling. The arrow turns from 180 to 360
     * degrees, back to its start.
     */
    private void closeSortTools() {
        final Animation bottomDown = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_up);
        sort_tools.startAnimation(bottomDown);
        bottomDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                RotateAnimation rotateAnimation = new RotateAnimation(180, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(300);
                rotateAnimation.setFillAfter(true);
                msortToggle.startAnimation(rotateAnimation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                appBarLayout.addOnOffsetChangedListener(CategoryDetailActivity.this);
                if (slideItem != null) {
                    slideItem.getSliderLayout().startAutoCycle(3000, 6000, false);
                }
                sort_tools.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Both OK and cancel reload the list, since the preferred address may have changed either way.
     * A first-time distance choice also switches the sort to distance first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PREF_TO_RES) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getBooleanExtra("intent_distanceChoosenFirstTime", false)) {
                    setSortToolsPostion(SortByType.Distance);
                }
                onResult();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                onResult();
            }
        }
    }

    /**
     * Favourites are requested again; category mode rebuilds the listing and re-applies the sort
     * tools.
     */
    private void onResult() {
        if (isMyFavourite)
            setMyFavouriteList();
        else {
            initializeCategoryListing();
            setDefaultSortTools();
        }
    }

    /**
     * Starts a page-1 favourites request and sets the title used for the "featured" check.
     */
    private void setMyFavouriteList() {
        favouriteSort();
        selected_title = getString(R.string.txtMyFavourites);
    }

    /**
     * The text is cleared first, so a null title leaves the bar blank; otherwise it is shown in
     * upper case and bold.
     */
    private void setActionBarTitle(String title) {
        actionBarTitle.setVisibility(View.VISIBLE);
        actionBarTitle.setText("");
        if (title != null) {
            actionBarTitle.setText(title.toUpperCase());
            actionBarTitle.setTypeface(null, Typeface.BOLD);
        }
    }

    /**
     * Opens the search host with a slide-up transition.
     */
    private void navigeteToHostActivity() {
        Intent intent = new Intent(getContext(), HostActivity.class);
        startActivityForResult(intent, 1002);
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.no_change);
        }
    }

    /**
     * Ignores the page number the base listener supplies and advances the fragment's own pageNo,
     * so the page-1 resets done by sort changes carry through.
     */
    private class EndlessRecyclerViewCallback extends EndlessRecyclerViewScrollListener {

        public EndlessRecyclerViewCallback(LinearLayoutManager linearLayoutManager) {
            super(linearLayoutManager);
        }

        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            pageNo++;
            getSortData();
        }
    }

    /**
     * Page 1 shows the loading view. Each request marks the scroll listener as loading until
     * populateCategories clears the flag. The stored coordinates are strings, so a null or
     * non-numeric value makes parseDouble throw.
     */
    private void getSortData() {
        if (pageNo == 1) {
            showLoading();
        }
        endlessRecyclerViewCallback.setLoading(true);
        presenter.sortCategoryList(false, Double.parseDouble(LocationPreference.pref_lat), Double.parseDouble(LocationPreference.pref_lang),
                pageNo, pageSize, currentSortType, searchBy, (int) categoryItemId, isOpenOnly);

    }

    /**
     * Only layout id 0 opens a restaurant; other ids are ignored.
     */
    class CategoryDetailClicked implements CategoryDetailClickListener {

        @Override
        public void onItemClicked(View v, int position, int layoutId) {
            switch (layoutId) {
                case 0: {
                    navigateToResturantDetail(position);
                    break;
                }
            }
        }

        /**
         * The position indexes homeSubCategoryDTOs, the displayed list, so with open-only on it
         * counts rows of the filtered list. The food id is added only for the "featured" title.
         */
        private void navigateToResturantDetail(int position) {
            if (Util.isNetworkAvailable(getContext())) {
                Intent intent = new Intent(getContext(), RestaurantDetailActivityK.class);
                intent.putExtra(RestaurantDetailActivityK.Companion.getVENDOR_ID(), String.valueOf(homeSubCategoryDTOs.get(position).getVendorId()));
                if (selected_title.equalsIgnoreCase("featured")) {
                    int id = homeSubCategoryDTOs.get(position).get_Id();
                    intent.putExtra(RestaurantDetailActivityK.Companion.getFOOD_ID(), id);
                }
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            } else
                Util.networkErrorMessage(getContext());
        }
    }

    /**
     * Rebuilds the displayed list from one of the two caches; it is called after every page, so
     * appended pages appear filtered the same way.
     */
    private void showOnlyOpen() {
        homeSubCategoryDTOs.clear();
        if (isOpenOnly)
            homeSubCategoryDTOs.addAll(openOnlyCategoryItems);
        else
            homeSubCategoryDTOs.addAll(allCategoryItems);
        categoryDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Only a value of exactly 1 counts as closed; any other value keeps the vendor in the
     * open-only list.
     */
    private void addOpenOnlyItems(ArrayList<HomeSubCategoryDTO> categories) {
        for (HomeSubCategoryDTO item : categories) {
            if (item.isVendorClosed() != 1)
                openOnlyCategoryItems.add(item);
        }
    }

    /**
     * Called by the non-name sorts so that neither direction switch shows as selected.
     */
    private void removeSwitchSelection() {
        ascSwitch.setSelected(false);
        descSwitch.setSelected(false);
    }

}
