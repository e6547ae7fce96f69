/*
 * Displays a restaurant's menu in a RecyclerView, where subcategory header rows and food rows sit
 * in one list, and food rows use either a list or a grid layout. getItemViewType chooses the row
 * kind from each food's type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it from filteredFoodMenus. A tap, a tap on the food name, or a row picked
 * through setFoodSelect goes to foodCartEdit, through onItemClicked for taps. That method opens
 * add-to-basket or update-basket depending on whether the food is already stored locally. The
 * keyword filter and resetFoodMenus both swap filteredFoodMenus, refresh the list and then report
 * empty or non-empty to the EmptyListener.
 */
package com.app.foodmandu.feature.RestaurantDetail.menuList;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;
import com.app.foodmandu.feature.RestaurantDetail.RestaurantDetailSearchActivity;
import com.app.foodmandu.model.Food;
import com.app.foodmandu.model.FoodMenu;
import com.app.foodmandu.model.Restaurant;
import com.app.foodmandu.model.listener.EmptyListener;
import com.app.foodmandu.model.listener.OnItemClickListener;
import com.app.foodmandu.model.listener.OnProductNameClickListener;
import com.app.foodmandu.util.ImageLoadUtil;
import com.app.foodmandu.util.ImageLoadUtils;
import com.app.foodmandu.util.ImageResizeUtils;
import com.app.foodmandu.util.StrikeThroughText;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.constants.Constants;
import com.app.foodmandu.util.constants.StateConstants;
import com.app.foodmandu.util.routes.Routes;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Filterable is implemented so a search box can narrow the rows through getFilter, while the full
 * menu stays in foodMenus.
 */
public class RestaurantDetailAdapter extends RecyclerView.Adapter<RestaurantDetailMainVH> implements Filterable {
    /**
     * View type codes returned by getItemViewType, and SUBCAT marks header rows whose food type is
     * "subCategory".
     */
    private static final int SUBCAT = 0;
    private static final int CAT = 1;
    private final AppCompatActivity context;
    /**
     * Full, unfiltered menu that the filter always searches and that resetFoodMenus restores.
     */
    private ArrayList<FoodMenu> foodMenus;
    private Restaurant restaurant;
    /**
     * Starts as the same list object as foodMenus, and every adapter position, item count and
     * icon-click lookup refers to this list.
     */
    private ArrayList<FoodMenu> filteredFoodMenus;
    private FoodMenuFilter foodMenuFilter;
    private EmptyListener emptyListener;
    /**
     * The value -1 means no row is pending selection, and a selected index is consumed the first
     * time that row is bound.
     */
    private int selectedIndex = -1;
    /**
     * Compared case-insensitively against "List" and "Grid" to pick the food row layout and which
     * fields are shown.
     */
    private String type;
    private String isVendorClosed;
    private String closeNotice;
    /**
     * desiredWidth and desiredHeight size grid images only when both are greater than zero.
     */
    private float desiredWidth;
    private float desiredHeight;
    private String pageType;
    private OnItemClickListener listener;
    RestaurantDetailAdapter(AppCompatActivity context, ArrayList<FoodMenu> foodMenus, Restaurant restaurant, String isVendorClosed,
                            String closeNotice, EmptyListener emptyListener, String type, boolean isFavList,
                            float desiredWidth, float desiredHeight, String pageType, OnItemClickListener listener) {
        this.context = context;
        this.foodMenus = foodMenus;
        this.filteredFoodMenus = foodMenus;
        this.restaurant = restaurant;
        this.isVendorClosed = isVendorClosed;
        this.closeNotice = closeNotice;
        this.emptyListener = emptyListener;
        this.type = type;
        this.desiredWidth = desiredWidth;
        this.desiredHeight = desiredHeight;
        this.pageType = pageType;
        this.listener = listener;
    }

    @Override
    public RestaurantDetailMainVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The subcategory check comes first, so header rows use their own layout whatever the list
        // or grid type is.
        if (viewType == SUBCAT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurant_detail_subcategory_adapter, parent, false);
            return new RestaurantDetailSubVH(view);
        } else if (type.equalsIgnoreCase("Grid")) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurant_detail_adapter_grid, parent, false);
            return new RestaurantDetailViewHolder(view);
        } else if (type.equalsIgnoreCase("List")) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurant_detail_adapter, parent, false);
            return new RestaurantDetailViewHolder(view);
        } else {
            return new RestaurantDetailViewHolder(null);
        }

    }

    @Override
    public void onBindViewHolder(final RestaurantDetailMainVH mainViewHolder, int position) {
        // Position indexes the filtered list, so after filtering it is not an index into
        // foodMenus.
        final FoodMenu foodMenu = this.filteredFoodMenus.get(position);
        // Rows whose menu entry or food is null are not bound at all.
        if (foodMenu != null && foodMenu.getFood() != null) {
            if (getItemViewType(position) == SUBCAT) {
                RestaurantDetailSubVH restaurantDetailSubVH = (RestaurantDetailSubVH) mainViewHolder;
                restaurantDetailSubVH.title.setText(foodMenu.getFood().getName());
                // The literal text "null" is treated like a missing or empty description, so the
                // header hides its description view.
                if (foodMenu.getFood().getDescription() != null &&
                        !foodMenu.getFood().getDescription().equalsIgnoreCase("null") &&
                        !foodMenu.getFood().getDescription().isEmpty()) {
                    restaurantDetailSubVH.description.setVisibility(View.VISIBLE);
                    restaurantDetailSubVH.description.setText(foodMenu.getFood().getDescription());
                } else {
                    restaurantDetailSubVH.description.setVisibility(View.GONE);
                }

                /* Load sub category image */
                if (foodMenu.getFood().getFoodImage() != null && !foodMenu.getFood().getFoodImage().equalsIgnoreCase("null") &&
                        !foodMenu.getFood().getFoodImage().isEmpty()) {
                    ImageLoadUtil.loadImage(foodMenu.getFood().getFoodImage(),
                            restaurantDetailSubVH.imgSubCat, R.drawable.foodmandu_placeholder);
                    restaurantDetailSubVH.imgSubCat.setVisibility(View.VISIBLE);
                } else {
                    restaurantDetailSubVH.imgSubCat.setVisibility(View.GONE);
                }
            } else {
                final RestaurantDetailViewHolder restaurantDetailViewHolder = (RestaurantDetailViewHolder) mainViewHolder;
                restaurantDetailViewHolder.foodName.setText(foodMenu.getFood().getName());

                // Always two decimals, so a price of 250 shows as "Rs. 250.00" and 12.5 as "Rs.
                // 12.50".
                DecimalFormat df = new DecimalFormat("0.00");

                restaurantDetailViewHolder.foodPrice.setText("Rs. " + df.format(foodMenu.getFood().getPrice()));

                // An old price of 0 means there is no earlier price, and any other value is shown
                // faded and struck through next to the current price.
                if (foodMenu.getFood().getOldprice() != 0) {
                    restaurantDetailViewHolder.foodPriceOld.setVisibility(View.VISIBLE);
                    restaurantDetailViewHolder.foodPriceOld.setAlpha(0.5f);
                    restaurantDetailViewHolder.foodPriceOld.setText("Rs. " + df.format(foodMenu.getFood().getOldprice()));
                    StrikeThroughText.setStrikeThrough(restaurantDetailViewHolder.foodPriceOld);
                } else {
                    restaurantDetailViewHolder.foodPriceOld.setVisibility(View.GONE);
                }

                // Only the list layout shows descriptions, and the grid branch hides the view so
                // recycled holders never keep an old text.
                if (type.equalsIgnoreCase("List")) {
                    if (foodMenu.getFood().getDescription() != null &&
                            !foodMenu.getFood().getDescription().isEmpty() &&
                            !foodMenu.getFood().getDescription().equalsIgnoreCase("null")) {

                        restaurantDetailViewHolder.foodDescription.setText(foodMenu.getFood().getDescription());
                        restaurantDetailViewHolder.foodDescription.setVisibility(View.VISIBLE);
                    } else {
                        restaurantDetailViewHolder.foodDescription.setVisibility(View.GONE);
                    }
                } else {
                    restaurantDetailViewHolder.foodDescription.setVisibility(View.GONE);
                }

                //List layout shows the food image, grid layout the grid image
                if(type.equalsIgnoreCase("List")){
                    // This branch sets the image back to VISIBLE, since a recycled holder may
                    // have had it hidden by a row with no picture.
                    if (foodMenu.getFood().getFoodImage()!=null && !foodMenu.getFood().getFoodImage().isEmpty()){
                        restaurantDetailViewHolder.foodImageList.setVisibility(View.VISIBLE);
                        ImageLoadUtils.INSTANCE.loadImage(
                                foodMenu.getFood().getFoodImage(),
                                restaurantDetailViewHolder.foodImageList,
                                R.drawable.ic_placeholder_fooditem
                        );
                        ImageResizeUtils.INSTANCE.setImageHeight(restaurantDetailViewHolder.itemView.getContext(), restaurantDetailViewHolder.foodImageList);
                    }else {
                        restaurantDetailViewHolder.foodImageList.setVisibility(View.GONE);
                    }

                }else if(type.equalsIgnoreCase("Grid")) {
                    String url = foodMenu.getFood().getFoodGridImage();
                    setFoodImgHeight(restaurantDetailViewHolder.foodImage);
                    if (url != null && !url.isEmpty()) {
                        Picasso.get().load(url)
                                .placeholder(R.drawable.food_placeholder)
                                .error(R.drawable.food_placeholder)
                                .into(restaurantDetailViewHolder.foodImage);
                    } else {
                        restaurantDetailViewHolder.foodImage.setImageResource(R.drawable.food_placeholder);
                    }
                }

                // The index is cleared before highlighting, so a later rebind of the same row
                // neither highlights it again nor opens the basket a second time.
                if (selectedIndex != -1 && selectedIndex == position) {
                    selectedIndex = -1;
                    restaurantDetailViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.food_menu_selected_bg));

                    // The 500 ms delay leaves the highlight visible before foodCartEdit opens the
                    // next screen, and the Handler posts to the looper of the binding thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            foodCartEdit(foodMenu);
                        }
                    }, 500L);

                } else {
                    restaurantDetailViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }

                // The listener is set on every bind so it captures this row's current foodMenu,
                // not the one a recycled holder showed before.
                restaurantDetailViewHolder.itemView.setOnClickListener(view -> {
                    onItemClicked(foodMenu);
                });

                //Show the item's display tag on the search page
                if(type.equalsIgnoreCase("List")){
                    // The display tag appears only in list layout on the search page, and it is
                    // hidden otherwise so recycled rows drop old tags.
                    if(pageType.equals(Constants.RES_DETAIL_TYPE_SEARCH) && foodMenu.getFood().getItemDisplayTag() != null
                            && !foodMenu.getFood().getItemDisplayTag().isEmpty()){
                     restaurantDetailViewHolder.txvCategory.setVisibility(View.VISIBLE);
                     restaurantDetailViewHolder.txvCategory.setText(foodMenu.getFood().getItemDisplayTag());

                    }else {
                        restaurantDetailViewHolder.txvCategory.setVisibility(View.GONE);
                    }
                }

                // Runs for list and grid food rows alike, and it only acts when the food has a
                // delivery schedule icon URL.
                showHideDeliverySchedule(foodMenu.getFood().getName(), foodMenu.getFood().getDeliveryScheduleIcon(), restaurantDetailViewHolder, foodMenu);

            }
        }
    }

    /**
     * Casts to RelativeLayout.LayoutParams, so the image's parent must be a RelativeLayout, and
     * the float sizes are truncated, for example 180.7 becomes 180.
     */
    private void setFoodImgHeight(View foodView) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) foodView.getLayoutParams();
        if(desiredWidth > 0 && desiredHeight > 0) {
            layoutParams.width = (int) desiredWidth;
            layoutParams.height = (int) desiredHeight;
        }
    }


    /**
     * Looks up the food by id in local storage to decide between adding it to the basket and
     * updating it, which means the lookup tells whether it is already in the basket.
     */
    private void foodCartEdit(FoodMenu foodMenu) {
        Food foodFetchedFromDb = Food.getFoodById(foodMenu.getFood().getFoodId());
        // The shared flag blocks a second navigation once one has started, because it is set true
        // just below and every later call returns early until something resets it.
        if (StateConstants.INSTANCE.getHAS_ADD_TO_CART_LOADED()) {
            return;
        }
        StateConstants.INSTANCE.setHAS_ADD_TO_CART_LOADED(true);
        // No stored copy means the food is not yet in the basket, so the add screen opens with the
        // menu entry as given.
        if (foodFetchedFromDb == null) {
            Routes.INSTANCE.navigateToAddToBasket(
                    context,
                    foodMenu,
                    restaurant,
                    "ADD_TO_BASKET",
                    context instanceof RestaurantDetailSearchActivity
            );
        } else {
            // The stored copy keeps the basket details, but the category tree and delivery target
            // are taken from the menu entry, and the row's FoodMenu now holds this stored copy.
            foodFetchedFromDb.setCategoryTree(foodMenu.getFood().getCategoryTree());
            foodFetchedFromDb.setProductDeliveryTargetId(foodMenu.getFood().getProductDeliveryTargetId());
            foodMenu.setFood(foodFetchedFromDb);

            // The last argument is true only when the host screen is
            // RestaurantDetailSearchActivity.
            Routes.INSTANCE.navigateToUpdateCart(
                    context,
                    foodMenu,
                    restaurant.getRestaurantId(),
                    "UPDATE_BASKET",
                    context instanceof RestaurantDetailSearchActivity
            );
        }
    }

    /**
     * Records the row to highlight and rebinds only that position, and onBindViewHolder then
     * highlights it and opens the basket after a delay.
     */
    void setFoodSelect(int position) {
        selectedIndex = position;
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return filteredFoodMenus.size();
    }

    /**
     * The food type is compared case-sensitively with "subCategory", and a null type counts as a
     * food row.
     */
    @Override
    public int getItemViewType(int position) {
        return filteredFoodMenus.get(position).getFood().getType() != null &&
                filteredFoodMenus.get(position).getFood().getType().equals("subCategory") ?
                SUBCAT : CAT;
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused after that, so every caller shares one filter.
        if (foodMenuFilter == null) {
            foodMenuFilter = new FoodMenuFilter();
        }
        return foodMenuFilter;
    }

    /**
     * Points the filtered list back at the full menu without running the filter, then refreshes
     * all rows and reports emptiness.
     */
    public void resetFoodMenus() {
        filteredFoodMenus = foodMenus;
        notifyDataSetChanged();
        checkEmpty();
    }

    private class FoodMenuFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            if (charSequence != null && charSequence.length() > 0) {
                ArrayList<FoodMenu> filterList = new ArrayList<>();
                for (FoodMenu foodMenu : foodMenus) {
                    if (!"subCategory".equalsIgnoreCase(foodMenu.getFood().getType())) {
                        // Keywords are split on commas without trimming, but the substring match
                        // still finds "dump" inside " dumpling".
                        String[] keywordList = foodMenu.getFood().getKeyword().split(",");
                        for (String currKeyword : keywordList) {
                            if (currKeyword.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                filterList.add(foodMenu);
                                // Stopping at the first matching keyword adds each food only once,
                                // even when several keywords match.
                                break;
                            }
                        }
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = foodMenus.size();
                results.values = foodMenus;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Replaces the displayed list with the filter's result, either the new matching list
            // or the full menu for an empty query, before refreshing and reporting emptiness.
            RestaurantDetailAdapter.this.filteredFoodMenus = (ArrayList<FoodMenu>) filterResults.values;
            RestaurantDetailAdapter.this.notifyDataSetChanged();

            checkEmpty();
        }
    }


    /**
     * Tells the EmptyListener whether the current filtered list has no rows, after every filter
     * result and every reset.
     */
    private void checkEmpty() {
        if (filteredFoodMenus.size() == 0) {
            emptyListener.onEmpty();
        } else {
            emptyListener.onNotEmpty();
        }
    }

    /**
     * Attaches a delivery schedule icon to the food name through ImageLoadUtils, and the icon and
     * name each get their own click handling.
     */
    private void showHideDeliverySchedule(String productName, String scheduleImageUrl,
                                          RestaurantDetailViewHolder itemView, FoodMenu foodMenu) {
        if (type.equalsIgnoreCase("List") || type.equalsIgnoreCase("Grid")) {
            if (scheduleImageUrl != null && !scheduleImageUrl.isEmpty()) {
                ImageLoadUtils.INSTANCE.setProductDeliveryScheduleIcon(
                        itemView.itemView.getContext(),
                        productName,
                        itemView.foodName,
                        scheduleImageUrl,
                        new OnProductNameClickListener() {
                            @Override
                            public void onIconClicked() {
                                // The position is read when the icon is tapped, so the target id
                                // comes from the row the holder shows at that moment in the
                                // filtered list.
                                listener.onClick(filteredFoodMenus.get(itemView.getAdapterPosition())
                                        .getFood().getProductDeliveryTargetId());
                            }

                            @Override
                            public void onNameClicked() {
                                // A tap on the name goes through onItemClicked like a tap on the
                                // row, so the closed-vendor check still applies.
                                onItemClicked(foodMenu);
                            }
                        });
            }
        }
    }

    private void onItemClicked(FoodMenu foodMenu) {
        // A value of "true", in any letter case, marks the vendor as closed, so the tap shows
        // closeNotice in a warning dialog and never reaches the basket.
        if (isVendorClosed != null && isVendorClosed.equalsIgnoreCase("true")) {
            Util.warningDialog(context, closeNotice);

            return;
        }
        foodCartEdit(foodMenu);
    }


}
