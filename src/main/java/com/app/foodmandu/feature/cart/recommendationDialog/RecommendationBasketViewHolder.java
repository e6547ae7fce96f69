/*
 * Holds one recommendation row's views and a quantity counter for that row. Plus and minus taps
 * change the counter and its text locally, then report the row position and new count to the
 * listener. The adapter overwrites the counter on each bind.
 */
package com.app.foodmandu.feature.cart.recommendationDialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.foodmandu.R;
import com.app.foodmandu.model.listener.OnRecommendedProductClickListener;

public class RecommendationBasketViewHolder extends RecyclerView.ViewHolder{
  @BindView(R.id.txtItemName) TextView txtItemName;
  @BindView(R.id.txtPrice) TextView txtPrice;
  @BindView(R.id.imgPlus) ImageView imgPlus;
  @BindView(R.id.imgMinus) ImageView imgMinus;
  @BindView(R.id.imgFood) ImageView imgFood;
  @BindView(R.id.txtQuantity) TextView txtQuantity;
  /**
   * Set by the adapter on every bind, so a recycled holder counts from the bound food's quantity
   * rather than from its previous row.
   */
  public int quantity;
  private final OnRecommendedProductClickListener listener;

  RecommendationBasketViewHolder(View itemView,OnRecommendedProductClickListener listener){
    super(itemView);
    this.listener = listener;
    // The views must be bound before init() touches txtQuantity and the two buttons.
    ButterKnife.bind(this, itemView);
    init();
  }

  private void init() {
    quantity = 0;
    txtQuantity.setText(String.valueOf(quantity));
    imgPlus.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        quantity ++;
        txtQuantity.setText(String.valueOf(quantity));
        listener.onAddClicked(getAdapterPosition(), quantity);
      }
    });
    imgMinus.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The counter never goes below zero. A tap at zero changes no text and does not notify the
        // listener.
        if (quantity <= 0) {
          return;
        }
        quantity --;
        txtQuantity.setText(String.valueOf(quantity));
        listener.onMinusClicked(getAdapterPosition(), quantity);
      }
    });
  }
}
