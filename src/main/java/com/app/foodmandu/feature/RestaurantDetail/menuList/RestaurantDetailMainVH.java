/*
 * Base ViewHolder that both menu row holders extend, so the adapter can treat either row kind as
 * one type.
 */
package com.app.foodmandu.feature.RestaurantDetail.menuList;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RestaurantDetailMainVH extends RecyclerView.ViewHolder {
    public RestaurantDetailMainVH(View viewItem) {
        super(viewItem);
    }
}
