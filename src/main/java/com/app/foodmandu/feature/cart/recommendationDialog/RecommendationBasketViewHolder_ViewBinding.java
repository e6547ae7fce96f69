/*
 * Finds each of the row's views by id in the item layout and assigns it to the holder's matching
 * field, then nulls those fields again on unbind.
 */
package com.app.foodmandu.feature.cart.recommendationDialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

public class RecommendationBasketViewHolder_ViewBinding implements Unbinder {
  private RecommendationBasketViewHolder target;

  public RecommendationBasketViewHolder_ViewBinding(RecommendationBasketViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the layout or the view is not of
    // the given class, and the quoted text names the field in that error.
    target.txtItemName = Utils.findRequiredViewAsType(source, R.id.txtItemName, "field 'txtItemName'", TextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txtPrice, "field 'txtPrice'", TextView.class);
    target.imgPlus = Utils.findRequiredViewAsType(source, R.id.imgPlus, "field 'imgPlus'", ImageView.class);
    target.imgMinus = Utils.findRequiredViewAsType(source, R.id.imgMinus, "field 'imgMinus'", ImageView.class);
    target.imgFood = Utils.findRequiredViewAsType(source, R.id.imgFood, "field 'imgFood'", ImageView.class);
    target.txtQuantity = Utils.findRequiredViewAsType(source, R.id.txtQuantity, "field 'txtQuantity'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendationBasketViewHolder target = this.target;
    // A second unbind is rejected. The target reference is cleared before the fields so this
    // object no longer keeps the holder alive.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtItemName = null;
    target.txtPrice = null;
    target.imgPlus = null;
    target.imgMinus = null;
    target.imgFood = null;
    target.txtQuantity = null;
  }
}
