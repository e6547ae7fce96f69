/*
 * Shows recommended foods as rows with a name, price, quantity and image, binding each position of
 * the caller's food list into a RecommendationBasketViewHolder. The adapter keeps the list by
 * reference, so quantities that the click listener writes into its Food objects appear on the next
 * bind. Every holder gets the same listener, which receives each plus or minus tap with the row
 * position and the new count.
 */
package com.app.foodmandu.feature.cart.recommendationDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.Log.Logger;
import com.app.foodmandu.R;
import com.app.foodmandu.model.Food;
import com.app.foodmandu.model.listener.OnRecommendedProductClickListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecommendationBasketAdapter extends RecyclerView.Adapter<RecommendationBasketViewHolder> {
  /**
   * Not copied: item count and binding read the very list passed to the constructor.
   */
  private final List<Food> foodList;
  private final OnRecommendedProductClickListener listener;

  public RecommendationBasketAdapter(List<Food> foodList, Context context, OnRecommendedProductClickListener listener) {
    this.foodList = foodList;
    this.listener = listener;
  }

  @Override public RecommendationBasketViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    return new RecommendationBasketViewHolder(
        LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recommended_products_basket, viewGroup, false),
        listener);
  }

  @Override public void onBindViewHolder(RecommendationBasketViewHolder holder, int position) {
    Food food = foodList.get(position);
    if (food == null) {
      return;
    }
    holder.txtItemName.setText(food.getName());
    // The raw price value goes through String.valueOf, with no currency or formatting applied.
    holder.txtPrice.setText(String.valueOf(food.getPrice()));
    // Quantity is set from the food when positive; otherwise the holder is reset to zero so a
    // recycled row does not show or count from an earlier row's value.
    if (food.getQuantity() > 0) {
      // The cast drops any fractional part. The holder's counter gets the same value, so plus and
      // minus step from the number shown.
      holder.txtQuantity.setText(String.valueOf((int) food.getQuantity()));
      holder.quantity = (int) food.getQuantity();
    } else {
      holder.txtQuantity.setText(String.valueOf(0));
      holder.quantity = 0;
    }
    // Picasso is asked to load only non-null, non-empty URLs, and the callback just logs the
    // outcome.
    if (food.getFoodGridImage() != null && !food.getFoodGridImage().isEmpty()) {
      Picasso.get().load(food.getFoodGridImage()).into(holder.imgFood, new Callback() {
        @Override public void onSuccess() {
          Logger.d("imageLoad","success");
        }

        @Override public void onError(Exception e) {
          e.printStackTrace();
          Logger.d("imageLoad","error");

        }
      });
    }
  }

  @Override public int getItemCount() {
    return foodList.size();
  }
}
