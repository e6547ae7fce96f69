/*
 * Shows restaurant search results in a RecyclerView, with a nested list of food rows inside each
 * restaurant card. The view type is chosen per position from the element itself, so a null element
 * at any position is drawn as the loading footer. Clicks report adapter positions to
 * FoodItemSearchListener: the restaurant with its own position, and a food with the restaurant
 * position plus the food's index.
 */
package com.app.foodmandu.feature.UniversalSearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;
import com.app.foodmandu.model.RestaurantSearchDTO;
import com.app.foodmandu.model.listener.FoodItemSearchListener;
import com.app.foodmandu.util.ImageLoadUtil;

import java.util.List;
import java.util.Locale;

/**
 * Item search results grouped by restaurant: each row is a restaurant with the matching foods
 * listed under it. A null entry is the loading row shown while the next page loads.
 */
public class UniversalSearchParentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes: CONTENT for a restaurant and FOOTER for a null element.
     */
    private static final int CONTENT = 0;
    private static final int FOOTER = 1;

    private final Context context;
    /**
     * Held by reference, not copied, so the caller must notify the adapter after changing it.
     */
    private final List<RestaurantSearchDTO> restaurantSearchDTOs;
    private final FoodItemSearchListener listener;

    public UniversalSearchParentAdapter(Context context, List<RestaurantSearchDTO> restaurantSearchDTOs,
                                        FoodItemSearchListener listener) {
        this.context = context;
        this.restaurantSearchDTOs = restaurantSearchDTOs;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return restaurantSearchDTOs.get(position) == null ? FOOTER : CONTENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.footer_loading, parent, false);
            // The footer has no views to bind, so an anonymous holder is enough, and
            // onBindViewHolder skips it.
            return new RecyclerView.ViewHolder(view) { };
        }
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_universal_search_parent, parent, false);
        return new ParentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof ParentViewHolder)) {
            return;
        }
        ParentViewHolder holder = (ParentViewHolder) viewHolder;
        RestaurantSearchDTO restaurant = restaurantSearchDTOs.get(position);

        holder.txvVendorName.setText(restaurant.getVendorName());
        holder.txvVendorAddress.setText(restaurant.getVendorAddress());
        ImageLoadUtil.loadImage(restaurant.getVendorLogo(), holder.imgVendorLogo, R.drawable.foodmandu_placeholder);
        // The position is read at click time through getAdapterPosition, so a row that has moved
        // since binding reports where it is now.
        holder.itemView.setOnClickListener(v -> listener.onParentItemClicked(holder.getAdapterPosition()));

        // The food rows are rebuilt on every bind, one per matching food.
        holder.lytFoodItems.removeAllViews();
        List<RestaurantSearchDTO.FoodItemDTO> foods = restaurant.getFoodItemDTOs();
        // A restaurant with no food list keeps an empty food area, which removeAllViews has
        // already cleared.
        if (foods == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < foods.size(); i++) {
            RestaurantSearchDTO.FoodItemDTO food = foods.get(i);
            // Each food row is inflated against lytFoodItems with attachToRoot false and then
            // added by hand, so its layout params come from that parent.
            View foodView = inflater.inflate(R.layout.adapter_universal_search_child, holder.lytFoodItems, false);
            ((TextView) foodView.findViewById(R.id.txvFoodName)).setText(food.getName());
            ((TextView) foodView.findViewById(R.id.txvFoodPrice)).setText(String.format(Locale.ENGLISH, "Rs. %.2f", food.getPrice()));
            // The index is copied to a final local because the lambda can't capture the loop
            // counter. A price of 150 shows as "Rs. 150.00", and Locale.ENGLISH keeps the decimal
            // point a dot.
            final int childPos = i;
            foodView.setOnClickListener(v -> listener.onChildItemClicked(holder.getAdapterPosition(), childPos));
            holder.lytFoodItems.addView(foodView);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the footer, since the footer is a real null element of the list.
        return restaurantSearchDTOs.size();
    }

    /**
     * Caches the card's views once per holder so that binding doesn't repeat the lookups.
     */
    static class ParentViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgVendorLogo;
        final TextView txvVendorName;
        final TextView txvVendorAddress;
        final LinearLayout lytFoodItems;

        ParentViewHolder(View view) {
            super(view);
            imgVendorLogo = view.findViewById(R.id.imgVendorLogo);
            txvVendorName = view.findViewById(R.id.txvVendorName);
            txvVendorAddress = view.findViewById(R.id.txvVendorAddress);
            lytFoodItems = view.findViewById(R.id.lytFoodItems);
        }
    }
}
