/*
 * Binds the outer list of recommendation groups. Each row shows a group title and hands that
 * group's items to its view holder, which fills a nested list. The click callback is passed into
 * every created holder, so taps on nested items reach the same listener.
 */
package com.app.foodmandu.feature.cart.checkoutSuccess;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;
import com.app.foodmandu.model.checkOutRecommendation.RecommendationData;

import java.util.List;

public class RecommendationBaseAdapter extends RecyclerView.Adapter<RecommendationBaseViewHolder> {

    private final List<RecommendationData> recommendationDataList;
    private final OnRecommendationClicked onRecommendationClicked;

    public RecommendationBaseAdapter(List<RecommendationData> recommendationDataList, OnRecommendationClicked onRecommendationClicked) {
        // Stores the caller's list itself, so later changes to it appear here once the adapter is
        // notified.
        this.recommendationDataList = recommendationDataList;
        this.onRecommendationClicked = onRecommendationClicked;
    }

    @NonNull
    @Override
    public RecommendationBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The callback is fixed when the holder is created, so a recycled holder rebound to
        // another group keeps the same listener.
        return new RecommendationBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommendation_main, parent, false), onRecommendationClicked);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendationBaseViewHolder holder, int position) {
        // With a non-empty list, position stays within it because getItemCount reports the size of
        // the same list.
        if (recommendationDataList != null && !recommendationDataList.isEmpty()) {
            RecommendationData recommendationData = recommendationDataList.get(position);
            holder.txtRecommendationTitle.setText(recommendationData.getTitle());
            holder.populateData(recommendationData.getItems());
        }
    }

    @Override
    public int getItemCount() {
        return recommendationDataList.size();
    }

}
