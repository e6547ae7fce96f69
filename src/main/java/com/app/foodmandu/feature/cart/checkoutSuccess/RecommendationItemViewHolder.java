/*
 * Holds one recommendation card's views and the link of the item last bound to it. Tapping
 * anywhere on the card passes that link to the shared callback.
 */
package com.app.foodmandu.feature.cart.checkoutSuccess;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;
import com.app.foodmandu.model.checkOutRecommendation.RecommendationLink;

class RecommendationItemViewHolder extends RecyclerView.ViewHolder {

    ImageView imgFood;
    TextView title;
    TextView subtitle1;
    TextView subtitle2;
    /**
     * Reassigned on every bind. It stays null until the first setRecommendationLink call, and the
     * click handler reads it only at tap time.
     */
    private RecommendationLink recommendationLink;
    private final OnRecommendationClicked onRecommendationClicked;

    RecommendationItemViewHolder(View view, OnRecommendationClicked onRecommendationClicked) {
        super(view);
        this.onRecommendationClicked = onRecommendationClicked;
        findViews();
        init();
    }

    private void init() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field when the tap happens, so the link is whichever one the adapter
                // bound most recently, possibly null.
                onRecommendationClicked.onRecommendationClicked(recommendationLink);
            }
        });
    }

    private void findViews() {
        imgFood = itemView.findViewById(R.id.imgFood);
        title = itemView.findViewById(R.id.txt_title);
        subtitle1 = itemView.findViewById(R.id.txt_subtitle1);
        subtitle2 = itemView.findViewById(R.id.txt_subtitle2);
    }

    void setRecommendationLink(RecommendationLink link) {
        recommendationLink = link;
    }

}
