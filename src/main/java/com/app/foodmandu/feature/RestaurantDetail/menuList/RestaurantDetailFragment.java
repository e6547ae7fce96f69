/*
 * Shows one menu category's foods in a RecyclerView as either a vertical list or a two-column
 * grid, and opens the add-to-basket or update-cart screen for a chosen food. The caller configures
 * it through chained setters before the view is created. onViewCreated binds views and fills the
 * category description header, then after a delay setRecyclerViewLayout builds both layout
 * managers and the first page of items, and changeGridList picks a manager and builds the adapter.
 * Global layout callbacks then add ten more items each pass until recyclerItems matches foodMenus,
 * and only then is a pending selected position scrolled to and highlighted. A title of "My
 * Favourites" switches on favourites mode, and a shared HAS_ADD_TO_CART_LOADED flag limits
 * foodCartEdit to one navigation until the flag is cleared.
 */
package com.app.foodmandu.feature.RestaurantDetail.menuList;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.Log.Logger;
import com.app.foodmandu.R;
import com.app.foodmandu.database.databaseManager.DeliveryScheduleDbManager;
import com.app.foodmandu.enums.MenuType;
import com.app.foodmandu.feature.RestaurantDetail.RestaurantDetailSearchActivity;
import com.app.foodmandu.feature.base.MasterFragment;
import com.app.foodmandu.feature.shared.base.BasePresenter;
import com.app.foodmandu.feature.webview.WebViewActivity;
import com.app.foodmandu.model.Category;
import com.app.foodmandu.model.Food;
import com.app.foodmandu.model.FoodMenu;
import com.app.foodmandu.model.Restaurant;
import com.app.foodmandu.model.appInfo.DeliverySchedule;
import com.app.foodmandu.model.listener.EmptyListener;
import com.app.foodmandu.model.listener.OnItemClickListener;
import com.app.foodmandu.util.ImageLoadUtil;
import com.app.foodmandu.util.KeyboardUtils;
import com.app.foodmandu.util.constants.StateConstants;
import com.app.foodmandu.util.customView.HorizontalDividerItemDecoration;
import com.app.foodmandu.util.customView.TwoSpanGridSpacingItemDecoration;
import com.app.foodmandu.util.routes.Routes;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class RestaurantDetailFragment extends MasterFragment implements EmptyListener {
    /**
     * Requested layout mode, "List" by default; it only takes effect through getGridLogic.
     */
    String type = "List";
    private View view;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private RestaurantDetailAdapter mAdapter;
    private Restaurant restaurant;
    private String title;
    private ArrayList<FoodMenu> foodMenus;
    private TextView mTxtEmpty;
    private FrameLayout lytRestaurantDescription;
    private RelativeLayout lytRestaurantDescriptionLeft;
    private ImageView imgVendor;
    private TextView txtDescription;
    private RelativeLayout lytRestaurantDescriptionCenter;
    private TextView txtDescriptionCentered;
    private ImageView imgResaurantInfo;
    private HorizontalDividerItemDecoration listItemDecor;
    private TwoSpanGridSpacingItemDecoration gridItemDecor;
    private boolean hideDescriptionSection = false;
    private boolean hasSubcategory = false;
    private String pageType = "";
    /**
     * pageCount * noOfItems is how many items are exposed so far, e.g. pageCount 1 exposes the
     * first 10.
     */
    private int pageCount = 1, noOfItems = 10;
    /**
     * The list handed to the adapter: a prefix of foodMenus that grows page by page, and it is
     * replaced by a new list in setRecyclerViewLayout.
     */
    private ArrayList<FoodMenu> recyclerItems = new ArrayList<>();
    private boolean isGridViewAvailable;
    private DeliveryScheduleDbManager deliveryScheduleDbManager;
    /**
     * -1 means no pending selection; smoothScrollToPosition sets it, and it is cleared once all
     * pages have loaded.
     */
    private int selectedFoodPosition = -1;
    /**
     * Looks up the delivery schedule by target id and shows the popup; deliveryScheduleDbManager
     * is only created in initUiComponents, so clicks depend on that having run.
     */
    private OnItemClickListener deliveryScheduleClickListener = targetId -> {
        DeliverySchedule deliverySchedule = deliveryScheduleDbManager.getDeliveryScheduleByTargetId(targetId);
        Routes.INSTANCE.showDeliverySchedulePopup(RestaurantDetailFragment.this, deliverySchedule);
    };


    @Override
    public MvpPresenter createPresenter() {
        return new BasePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept because initUiComponents looks up every child view through it.
        return view = inflater.inflate(R.layout.restaurant_detail_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUiComponents();
        // Clears the shared flag so the first foodCartEdit call after this view is created is
        // allowed to navigate.
        StateConstants.INSTANCE.setHAS_ADD_TO_CART_LOADED(false);
        // In favourites mode the header is hidden and the empty text is shown when foodMenus is
        // empty; setCategoryDescription below also returns early for favourites.
        if (isFavourite()) {
            lytRestaurantDescription.setVisibility(View.GONE);
            checkFavouriteEmpty();
        }

        if (hideDescriptionSection)
            lytRestaurantDescription.setVisibility(View.GONE);
        else
            setCategoryDescription();
        // Building the layout managers is deferred by 300 ms, so mAdapter stays null until then;
        // doSearch and resetFoodMenus do nothing in that window and changeGridList only stores the type.
        new Handler().postDelayed(() -> {
                    setRecyclerViewLayout();
                }
                , 300);
    }

    /**
     * The chained setters must run before the fragment's view is created, because onViewCreated
     * and the delayed layout setup read these fields.
     */
    public RestaurantDetailFragment setFoodMenus(ArrayList<FoodMenu> foodMenus) {
        this.foodMenus = foodMenus;
        return this;
    }

    public RestaurantDetailFragment setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
        return this;
    }

    public RestaurantDetailFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * The type is stored only when grid is available; otherwise it keeps its earlier value, and
     * getGridLogic answers "List" regardless.
     */
    public RestaurantDetailFragment setGridViewAvailable(boolean gridViewAvailable, String type) {
        isGridViewAvailable = gridViewAvailable;
        if (isGridViewAvailable) {
            this.type = type;
        }
        return this;
    }


    public RestaurantDetailFragment hideDescriptionSection(boolean hideSection) {
        hideDescriptionSection = hideSection;
        return this;
    }

    public RestaurantDetailFragment setPageType(String pageType) {
        this.pageType = pageType;
        return this;
    }

    /**
     * Uses the manager that matches the current mode and does nothing before the managers exist.
     */
    public void scrollToPosition(int position) {
        if (getGridLogic().equalsIgnoreCase("Grid")) {
            if (gridLayoutManager != null) {
                gridLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        } else {
            if (linearLayoutManager != null) {
                linearLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * The category comes from the first menu entry; the result is null for a null or empty list or
     * when that entry has no category.
     */
    public Category getCategory() {
        if (foodMenus == null)
            return null;
        if (foodMenus.size() > 0 && foodMenus.get(0).getCategory() != null)
            return foodMenus.get(0).getCategory();
        return null;
    }

    /**
     * No adapter is built without a restaurant; item width worked example: decor width 1080 px and
     * margin 16 px give (1080 - 48) / 2 = 516 px, and both widths stay 0 when there is no context.
     */
    private void setAdapter() {
        if (restaurant != null && recyclerItems != null) {
            float parentViewWidth = 0, itemWidth = 0;
            if (getContext() != null) {
                int margin = getContext().getResources().getDimensionPixelSize(R.dimen.rda_grid_margin);
                AppCompatActivity activity = (AppCompatActivity) requireContext();
                parentViewWidth = activity.getWindow().getDecorView().getWidth();
                // half of the width left after three grid margins
                parentViewWidth = (parentViewWidth - (3 * margin)) / 2;
                itemWidth = parentViewWidth;
            }
            mAdapter = new RestaurantDetailAdapter((AppCompatActivity) getActivity(), recyclerItems, restaurant, restaurant.getIsVendorClosed(), restaurant.getCloseNotice(), RestaurantDetailFragment.this, getGridLogic(), isFavourite(), parentViewWidth, itemWidth, pageType, deliveryScheduleClickListener);
            mRecyclerView.setAdapter(mAdapter);
            // Restores the pending selection after every adapter rebuild, including mode switches.
            scrollToPosition(selectedFoodPosition);
        }
    }

    /**
     * Returns "List" unless grid is available and type is non-empty; e.g. isGridViewAvailable
     * false with type "Grid" gives "List".
     */
    private String getGridLogic() {
        if (type == null)
            return "List";
        if (!isGridViewAvailable || type.isEmpty())
            return "List";
        else return type;
    }

    /**
     * Builds both managers up front so later mode switches only swap them; the first page works
     * out like this: 25 menus with pageCount 1 give items 0 to 9, and 7 menus give all 7.
     */
    private void setRecyclerViewLayout() {
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerItems = new ArrayList<>();

        if (foodMenus != null && !foodMenus.isEmpty() && foodMenus.size() >= (pageCount * noOfItems))
            recyclerItems.addAll(foodMenus.subList(0, pageCount * noOfItems));
        else if (foodMenus != null && !foodMenus.isEmpty()) recyclerItems.addAll(foodMenus);


        // Only the first loaded page is scanned for a "subCategory" food, and hasSubcategory is
        // never reset to false.
        for (int i = 0; i < recyclerItems.size(); i++) {
            Logger.d("hassub", "hassubLoop :" + i);
            String type = recyclerItems.get(i).getFood().getType();
            if (type != null && type.equals("subCategory")) {
                hasSubcategory = true;
                break;
            }
        }

        if (hasSubcategory) {
            Logger.d("hassub", "hassub");
            // Subcategory rows span both grid columns so they show as full-width headers; other
            // rows take one column.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (recyclerItems.get(position).getFood().getType() != null && recyclerItems.get(position).getFood().getType().equals("subCategory"))
                        return 2;
                    return 1;
                }
            });
        }

        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        // loads the remaining items page by page on each layout pass
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Logger.d("recyclerListener", "recyclerListenerCalled");
                if (foodMenus == null || foodMenus.isEmpty())
                    return;

                // Once every item is loaded, the listener removes itself and any pending selection
                // is scrolled to and highlighted after one second, then cleared.
                if (foodMenus.size() == recyclerItems.size()) {
                    mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (selectedFoodPosition >= 0) {
                        mRecyclerView.postDelayed(() -> {
                            smoothScrollToPosition(selectedFoodPosition);
                            mAdapter.setFoodSelect(selectedFoodPosition);
                            selectedFoodPosition = -1;
                        }, 1000);
                    }
                } else {
                    // Trace for 25 menus: on the first pass pageCount becomes 2 and 20 < 25 adds
                    // items 10 to 19; on the next pass pageCount becomes 3 and 30 > 25 adds items
                    // 20 to 24 and removes the listener. Each insert causes another layout, which
                    // drives the next pass.
                    pageCount++;

                    if ((pageCount * noOfItems) < foodMenus.size()) {
                        int start = recyclerItems.size();
                        recyclerItems.addAll(foodMenus.subList(start, (pageCount * noOfItems)));
                        mAdapter.notifyItemRangeInserted(start, recyclerItems.size() - start);
                    } else if ((pageCount * noOfItems) > foodMenus.size()) {
                        int start = recyclerItems.size();
                        recyclerItems.addAll(foodMenus.subList(start, foodMenus.size()));
                        mAdapter.notifyItemRangeInserted(start, recyclerItems.size() - start);
                        mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (selectedFoodPosition >= 0) {
                            mRecyclerView.postDelayed(() -> {
                                Logger.d("selectedPosition", String.valueOf(selectedFoodPosition));
                                smoothScrollToPosition(selectedFoodPosition);
                                mAdapter.setFoodSelect(selectedFoodPosition);
                                selectedFoodPosition = -1;
                            }, 1000);
                        }
                    }
                }
            }
        });

        // Applies the current type now that the managers exist, and this also creates the adapter.
        changeGridList(type);
    }

    /**
     * Before the managers exist it only records the type. Afterwards it swaps the layout manager,
     * replaces the item decoration and builds a new adapter, so any adapter state such as an
     * active filter starts over.
     */
    public void changeGridList(String type) {
        if (mRecyclerView != null && gridLayoutManager == null) {
            this.type = type;
        } else if (mRecyclerView != null) {
            this.type = type;
            if (getGridLogic().equalsIgnoreCase("Grid")) {
                gridLayoutManager.setSpanCount(2);
                mRecyclerView.setLayoutManager(gridLayoutManager);
                resetDecors();
                // 8 px is the fallback spacing when resources are unavailable.
                int margin = 8;
                if (getContext() != null && getContext().getResources() != null)
                    margin = getContext().getResources().getDimensionPixelSize(R.dimen.rda_grid_margin);
                gridItemDecor = new TwoSpanGridSpacingItemDecoration(margin, 0);
                mRecyclerView.addItemDecoration(gridItemDecor);
            } else {
                mRecyclerView.setLayoutManager(linearLayoutManager);
                resetDecors();
                listItemDecor = new HorizontalDividerItemDecoration(getContext());
                mRecyclerView.addItemDecoration(listItemDecor);
            }
            setAdapter();
        }
    }

    /**
     * Removes both kinds of decoration so switching modes never stacks spacing and dividers.
     */
    private void resetDecors() {
        if (listItemDecor != null)
            mRecyclerView.removeItemDecoration(listItemDecor);
        if (gridItemDecor != null)
            mRecyclerView.removeItemDecoration(gridItemDecor);
        listItemDecor = null;
        gridItemDecor = null;
    }

    private void initUiComponents() {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mTxtEmpty = view.findViewById(R.id.txt_empty);
        lytRestaurantDescription = view.findViewById(R.id.lytRestaurantDescription);
        lytRestaurantDescriptionLeft = view.findViewById(R.id.lytRestaurantDescriptionLeft);
        lytRestaurantDescriptionCenter = view.findViewById(R.id.lytRestaurantDescriptionCenter);
        txtDescription = view.findViewById(R.id.txtDescription);
        txtDescriptionCentered = view.findViewById(R.id.txtDescriptionCentered);
        imgVendor = view.findViewById(R.id.imgVendor);
        imgResaurantInfo = view.findViewById(R.id.imgResaurantInfo);
        deliveryScheduleDbManager = new DeliveryScheduleDbManager();
        // Hides the soft keyboard whenever the view is set up.
        new KeyboardUtils(getActivity()).hideKeyboard(view.findViewById(R.id.rootFrameLayout));
    }




    /**
     * The position indexes foodMenus; recyclerItems is a prefix of it, so the same index is valid
     * for scrolling once that item is loaded.
     */
    public void smoothScrollToPosition(final int position) {
        selectedFoodPosition = position;
        scrollToPosition(position);
        foodCartEdit(foodMenus.get(position));
    }


    public void doSearch(String search) {
        if (mAdapter != null && mRecyclerView != null) {
            // Filtering goes through the adapter's Filter, then the list jumps back to the top.
            mAdapter.getFilter().filter(search);
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    public void resetFoodMenus() {
        if (mAdapter != null)
            mAdapter.resetFoodMenus();
    }


    /**
     * In favourites mode a favourited food is appended and an unfavourited one is removed by
     * matching food id; the adapter is notified and the empty state is rechecked. Any exception is
     * printed and swallowed.
     */
    public void refreshAdapter(FoodMenu foodMenu) {
        try {
            if (foodMenu.getFood().isFavourite()) {
                foodMenus.add(foodMenu);
                mAdapter.notifyDataSetChanged();
                checkFavouriteEmpty();
            } else {
                for (FoodMenu menu : foodMenus) {
                    if (menu.getFood().getFoodId() == foodMenu.getFood().getFoodId()) {
                        foodMenus.remove(foodMenu);
                        mAdapter.notifyDataSetChanged();
                    }
                    checkFavouriteEmpty();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the no-favourites message before showing it; the recycler's visibility is only changed
     * in onNotEmpty.
     */
    private void checkFavouriteEmpty() {
        if (foodMenus.size() == 0) {
            mTxtEmpty.setText(getString(R.string.txtNoFav));
            onEmpty();
        } else {
            onNotEmpty();
        }
    }

    @Override
    public void onEmpty() {
        mTxtEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNotEmpty() {
        mTxtEmpty.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Favourites mode is decided only by the title text, ignoring case.
     */
    private boolean isFavourite() {
        return title != null && title.equalsIgnoreCase("My Favourites");
    }

    /**
     * The header is shown only when the first category has a non-empty description. If it has an
     * icon or a URL, the left-aligned layout with icon and info button is used; otherwise only the
     * centered text is shown.
     */
    private void setCategoryDescription() {
        if (isFavourite())
            return;
        if (foodMenus == null)
            return;
        if (foodMenus.size() == 0)
            return;
        if (foodMenus.get(0).getCategory() != null && foodMenus.get(0).getCategory().getCategoryDesc() != null && !foodMenus.get(0).getCategory().getCategoryDesc().isEmpty()) {
            lytRestaurantDescription.setVisibility(View.VISIBLE);
            FoodMenu foodMenu = foodMenus.get(0);
            if ((foodMenu.getCategory().getIcon() != null && !foodMenu.getCategory().getIcon().isEmpty()) || (foodMenu.getCategory().getUrl() != null && !foodMenu.getCategory().getUrl().isEmpty())) {
                lytRestaurantDescriptionCenter.setVisibility(View.GONE);
                lytRestaurantDescriptionLeft.setVisibility(View.VISIBLE);
                txtDescription.setText((foodMenu.getCategory().getCategoryDesc().trim()));

                if (foodMenu.getCategory().getIcon() == null || foodMenu.getCategory().getIcon().isEmpty())
                    imgVendor.setVisibility(View.GONE);

                // Called even when the icon is empty, so the placeholder is what gets loaded in
                // that case.
                ImageLoadUtil.loadImage(foodMenu.getCategory().getIcon(), imgVendor, R.drawable.foodmandu_placeholder);

                if (foodMenu.getCategory().getUrl() == null || foodMenu.getCategory().getUrl().isEmpty())
                    imgResaurantInfo.setVisibility(View.GONE);


                // The info button opens WebViewActivity with the category URL and uses the
                // category name as the page title.
                imgResaurantInfo.setOnClickListener(view -> {
                    if (foodMenu.getCategory().getUrl() == null)
                        return;
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("intent_menu_type", MenuType.URL_CUS_TITLE);
                    intent.putExtra("intent_url", foodMenu.getCategory().getUrl());
                    intent.putExtra("intent_custom_title", foodMenu.getCategory().getName());
                    if (getCategory() != null) {
                        getContext().startActivity(intent);
                    }
                });
            } else {
                lytRestaurantDescriptionCenter.setVisibility(View.VISIBLE);
                lytRestaurantDescriptionLeft.setVisibility(View.GONE);
                txtDescriptionCentered.setText((foodMenu.getCategory().getCategoryDesc().trim()));
            }
        } else {
            lytRestaurantDescription.setVisibility(View.GONE);
        }
    }


    /**
     * The shared flag allows one navigation: the first call sets it and later calls return until
     * onViewCreated clears it. A subcategory row uses up the flag without navigating.
     */
    private void foodCartEdit(FoodMenu menu) {
        if (StateConstants.INSTANCE.getHAS_ADD_TO_CART_LOADED()) {
            return;
        }
        StateConstants.INSTANCE.setHAS_ADD_TO_CART_LOADED(true);
        if (menu != null && menu.getFood() != null && menu.getFood().getType() != null && menu.getFood().getType().equals("subCategory"))
            return;

        // When a stored Food exists for this id, the update-cart screen is opened with it, after
        // the category tree and delivery target id are copied over from the menu entry; otherwise
        // the add-to-basket screen opens. The last argument tells either screen whether the host
        // is the search activity.
        Food food = Food.getFoodById(menu.getFood().getFoodId());
        if (food == null) {
            Routes.INSTANCE.navigateToAddToBasket((AppCompatActivity) getContext(), menu, restaurant, "ADD_TO_BASKET", getActivity() instanceof RestaurantDetailSearchActivity);
        } else {
            food.setCategoryTree(menu.getFood().getCategoryTree());
            food.setProductDeliveryTargetId(menu.getFood().getProductDeliveryTargetId());
            menu.setFood(food);
            Routes.INSTANCE.navigateToUpdateCart((AppCompatActivity) getContext(), menu, restaurant.getRestaurantId(), "UPDATE_BASKET", getActivity() instanceof RestaurantDetailSearchActivity);
        }

    }
}
