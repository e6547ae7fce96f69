/*
 * Fills each card of a horizontal recommendation list with an image, a title and two subtitles,
 * and stores the item's link on the holder for its click handler. It reads the list owned by the
 * group holder, so its contents change whenever that holder repopulates it.
 */
package com.app.foodmandu.feature.cart.checkoutSuccess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;
import com.app.foodmandu.model.checkOutRecommendation.RecommendationItem;
import com.squareup.picasso.Picasso;

import java.util.List;

class RecommendationItemAdapter extends RecyclerView.Adapter<RecommendationItemViewHolder> {

    private final List<RecommendationItem> recommendationItemList;
    private final OnRecommendationClicked onRecommendationClicked;

    RecommendationItemAdapter(List<RecommendationItem> recommendationItemList, Context context, OnRecommendationClicked onRecommendationClicked) {
        this.recommendationItemList = recommendationItemList;
        this.onRecommendationClicked = onRecommendationClicked;
    }

    @NonNull
    @Override
    public RecommendationItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecommendationItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommendation_list, parent, false), onRecommendationClicked);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendationItemViewHolder holder, int position) {
        if (recommendationItemList != null && !recommendationItemList.isEmpty()) {
            RecommendationItem recommendationItem = recommendationItemList.get(position);
            if (recommendationItem == null) return;
            // For a missing or empty URL any pending load is cancelled and the placeholder is shown.
            if (recommendationItem.getImage() != null && !recommendationItem.getImage().isEmpty()) {
                // Picasso shows the placeholder while loading and ties the request to the
                // ImageView, so a later load into the same recycled view replaces the earlier one.
                Picasso.get()
                        .load(recommendationItem.getImage())
                        .placeholder(R.drawable.ic_placeholder_fooditem_small)
                        .into(holder.imgFood);
            } else {
                // Cancelling matters because a recycled holder may still have a load running for
                // an earlier item, and that load would otherwise overwrite the placeholder.
                Picasso.get().cancelRequest(holder.imgFood);
                holder.imgFood.setImageResource(R.drawable.ic_placeholder_fooditem_small);
            }

            holder.title.setText(recommendationItem.getTitle());
            holder.subtitle1.setText(recommendationItem.getSubTitle1());
            holder.subtitle2.setText(recommendationItem.getSubTitle2());
            // The link is set on every bind, so a recycled card reports the item it now shows
            // rather than the one it held before.
            holder.setRecommendationLink(recommendationItem.getRecommendationLink());
        }
    }

    @Override
    public int getItemCount() {
        return recommendationItemList.size();
    }

}
