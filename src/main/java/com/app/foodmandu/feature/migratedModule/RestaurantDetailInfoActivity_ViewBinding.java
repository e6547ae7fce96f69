/*
 * Binds the restaurant information views to fields of RestaurantDetailInfoActivity and connects
 * the favourite icon's clicks to onRestaurantFavClicked. unbind clears those fields and the
 * listener, and may be called only once.
 */
package com.app.foodmandu.feature.migratedModule;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

public class RestaurantDetailInfoActivity_ViewBinding implements Unbinder {
  private RestaurantDetailInfoActivity target;

  private View view2131428036;

  public RestaurantDetailInfoActivity_ViewBinding(RestaurantDetailInfoActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public RestaurantDetailInfoActivity_ViewBinding(final RestaurantDetailInfoActivity target,
      View source) {
    this.target = target;

    View view;
    target.txtRestaurantDetail = Utils.findRequiredViewAsType(source, R.id.txt_restaurent_detail, "field 'txtRestaurantDetail'", TextView.class);
    target.mRestaurantHeaderImage = Utils.findRequiredViewAsType(source, R.id.header_image, "field 'mRestaurantHeaderImage'", ImageView.class);
    target.mRestaurantHeaderIcon = Utils.findRequiredViewAsType(source, R.id.header_icon, "field 'mRestaurantHeaderIcon'", ImageView.class);
    // The favourite icon is the only view here that is both a field and a click source, which is
    // why it alone is kept for unbind.
    view = Utils.findRequiredView(source, R.id.img_restaurant_fav, "field 'mRestaurantFav' and method 'onRestaurantFavClicked'");
    target.mRestaurantFav = Utils.castView(view, R.id.img_restaurant_fav, "field 'mRestaurantFav'", ImageView.class);
    view2131428036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes a plain View, so the clicked view is passed on without castParam.
        target.onRestaurantFavClicked(p0);
      }
    });
    target.mRestaurantName = Utils.findRequiredViewAsType(source, R.id.txt_restaurant_name, "field 'mRestaurantName'", TextView.class);
    target.mRestaurantLocation = Utils.findRequiredViewAsType(source, R.id.txt_restaurant_location, "field 'mRestaurantLocation'", TextView.class);
    target.mRestaurantType = Utils.findRequiredViewAsType(source, R.id.txt_restaurant_type, "field 'mRestaurantType'", TextView.class);
    target.txtOpeningHours = Utils.findRequiredViewAsType(source, R.id.txt_opening_hours, "field 'txtOpeningHours'", TextView.class);
    target.recyclerViewTimeTable = Utils.findRequiredViewAsType(source, R.id.recyclerView_time_table, "field 'recyclerViewTimeTable'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RestaurantDetailInfoActivity target = this.target;
    // A second call finds the target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtRestaurantDetail = null;
    target.mRestaurantHeaderImage = null;
    target.mRestaurantHeaderIcon = null;
    target.mRestaurantFav = null;
    target.mRestaurantName = null;
    target.mRestaurantLocation = null;
    target.mRestaurantType = null;
    target.txtOpeningHours = null;
    target.recyclerViewTimeTable = null;

    // The listener captures the activity, so it is removed before the view reference is dropped.
    view2131428036.setOnClickListener(null);
    view2131428036 = null;
  }
}
