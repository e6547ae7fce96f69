/*
 * Holds the views of a subcategory row: icon, title and description. They are looked up once when
 * the holder is built so that binding needs no further findViewById calls.
 */
package com.app.foodmandu.feature.RestaurantDetail.menuList;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.foodmandu.R;

public class RestaurantDetailSubVH extends RestaurantDetailMainVH {

    final ImageView imgSubCat;
    final TextView title;
    final TextView description;

    public RestaurantDetailSubVH(View viewItem) {
        super(viewItem);
        title = viewItem.findViewById(R.id.txvSubCat);
        description = viewItem.findViewById(R.id.txvSubCatDesc);
        imgSubCat = viewItem.findViewById(R.id.imgSubCat);
    }
}
