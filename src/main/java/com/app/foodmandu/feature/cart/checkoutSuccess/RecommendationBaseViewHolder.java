/*
 * Holds one recommendation group row: a title and a horizontal nested list of that group's items.
 * The holder owns one item list and one nested adapter, both built once in the constructor.
 * populateData replaces the list's contents in place and tells the nested adapter to redraw, so
 * the adapter keeps pointing at the same list object across rebinds.
 */
package com.app.foodmandu.feature.cart.checkoutSuccess;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;
import com.app.foodmandu.model.checkOutRecommendation.RecommendationItem;

import java.util.ArrayList;
import java.util.List;

class RecommendationBaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Shared with the nested adapter by reference, so it must be changed in place and never
     * reassigned.
     */
    private final List<RecommendationItem> recommendationItemList = new ArrayList<>();
    private final OnRecommendationClicked onRecommendationClicked;
    TextView txtRecommendationTitle;
    private RecyclerView rcvRecommendationMain;
    private RecommendationItemAdapter recommendationItemAdapter;

    RecommendationBaseViewHolder(@NonNull View itemView, OnRecommendationClicked onRecommendationClicked) {
        super(itemView);
        this.onRecommendationClicked = onRecommendationClicked;
        // findViews must run before init, because init uses the nested RecyclerView that findViews
        // looks up.
        findViews();
        init();
    }

    private void findViews() {
        txtRecommendationTitle = itemView.findViewById(R.id.txtRecommendationTitle);
        rcvRecommendationMain = itemView.findViewById(R.id.rcvRecommendationMain);
    }

    private void init() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
        rcvRecommendationMain.setLayoutManager(layoutManager);

        recommendationItemAdapter = new RecommendationItemAdapter(recommendationItemList, itemView.getContext(), onRecommendationClicked);

        rcvRecommendationMain.setAdapter(recommendationItemAdapter);
    }

    void populateData(List<RecommendationItem> recommendationItems) {
        recommendationItemList.clear();
        recommendationItemList.addAll(recommendationItems);
        recommendationItemAdapter.notifyDataSetChanged();
    }

}
