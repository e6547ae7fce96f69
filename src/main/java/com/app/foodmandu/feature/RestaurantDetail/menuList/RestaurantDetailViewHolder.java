/*
 * Holds the views of a food row: name, current and old price, description, category label and two
 * image views (imgFoodGrid and imgFood). It is used in both list and grid mode, and all views are
 * looked up once when the holder is built.
 */
package com.app.foodmandu.feature.RestaurantDetail.menuList;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.foodmandu.R;

class RestaurantDetailViewHolder extends RestaurantDetailMainVH {
    final TextView foodName, foodPrice, foodDescription, foodPriceOld, txvCategory;
    final ImageView foodImage, foodImageList;

    RestaurantDetailViewHolder(View viewItem) {
        super(viewItem);
        foodName = viewItem.findViewById(R.id.txvName);
        foodPrice = viewItem.findViewById(R.id.txvPrice);
        foodDescription = viewItem.findViewById(R.id.txvDesc);
        foodPriceOld = viewItem.findViewById(R.id.txt_food_price_old);
        foodImage = viewItem.findViewById(R.id.imgFoodGrid);
        foodImageList = viewItem.findViewById(R.id.imgFood);
        txvCategory = viewItem.findViewById(R.id.txvCategory);
    }
}
