/*
 * Wires CartFragmentNew to the basket layout. Required views are assigned to the fragment's
 * fields, and three views get debounced click listeners that call the recommended-items, continue
 * and add-more handlers. The source view must contain every bound id, and unbind may run only
 * once; after it, the fragment's fields are null and the listeners are detached. layout_add_more
 * is bound only for its click and has no field in the fragment.
 */
package com.app.foodmandu.feature.cart;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

/**
 * Binds the basket screen's restaurant header, item and total lists and action rows to
 * CartFragmentNew and wires its click handlers; unbind clears them.
 */
public class CartFragmentNew_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; null marks the binding as cleared.
   */
  private CartFragmentNew target;

  /**
   * The show-recommended-items text, kept so that unbind can detach its listener.
   */
  private View view7f0b0819;

  /**
   * The continue row, kept for the same reason.
   */
  private View view7f0b081d;

  /**
   * The add-more row, kept only for its listener, since the fragment holds no field for it.
   */
  private View view7f0b0817;

  public CartFragmentNew_ViewBinding(final CartFragmentNew target, View source) {
    this.target = target;

    View view;
    // Every lookup is required, so a missing id or a wrong view type throws from this constructor.
    target.mRestaurantLayout = Utils.findRequiredViewAsType(source, R.id.layout_restaurant, "field 'mRestaurantLayout'", LinearLayout.class);
    target.mRestaurantName = Utils.findRequiredViewAsType(source, R.id.txt_restaurant_name, "field 'mRestaurantName'", TextView.class);
    target.mRestaurantLocation = Utils.findRequiredViewAsType(source, R.id.txt_restaurant_location, "field 'mRestaurantLocation'", TextView.class);
    target.mRestaurantMinOrder = Utils.findRequiredViewAsType(source, R.id.txt_restaurant_min_order, "field 'mRestaurantMinOrder'", TextView.class);
    target.mFoodListRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mFoodListRecyclerView'", RecyclerView.class);
    target.mSubTotalRecylerView = Utils.findRequiredViewAsType(source, R.id.subTotal_recyclerView, "field 'mSubTotalRecylerView'", RecyclerView.class);
    target.mDeliverLayout = Utils.findRequiredViewAsType(source, R.id.layout_deliver, "field 'mDeliverLayout'", LinearLayout.class);
    target.mPickupLayout = Utils.findRequiredViewAsType(source, R.id.layout_pickup, "field 'mPickupLayout'", LinearLayout.class);
    target.txvDeliveryHour = Utils.findRequiredViewAsType(source, R.id.txvDeliveryHour, "field 'txvDeliveryHour'", TextView.class);
    target.lytShowRecommendedItem = Utils.findRequiredViewAsType(source, R.id.lytShowRecommendedItem, "field 'lytShowRecommendedItem'", FrameLayout.class);
    // A view with both a field and a click method is looked up once and then cast for the field.
    view = Utils.findRequiredView(source, R.id.txtShowRecommendedItem, "field 'txtShowRecommendedItem' and method 'OnShowRecommendedItemClicked'");
    target.txtShowRecommendedItem = Utils.castView(view, R.id.txtShowRecommendedItem, "field 'txtShowRecommendedItem'", TextView.class);
    view7f0b0819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The recommended-items handler takes no arguments, while OnContinueBtnClicked receives
        // the clicked view.
        target.OnShowRecommendedItemClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_continue, "field 'layoutContinue' and method 'OnContinueBtnClicked'");
    target.layoutContinue = Utils.castView(view, R.id.layout_continue, "field 'layoutContinue'", LinearLayout.class);
    view7f0b081d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnContinueBtnClicked(p0);
      }
    });
    target.imgRestaurantImage = Utils.findRequiredViewAsType(source, R.id.imgRestaurantImage, "field 'imgRestaurantImage'", ImageView.class);
    target.imgBookmark = Utils.findRequiredViewAsType(source, R.id.imgBookmark, "field 'imgBookmark'", ImageView.class);
    target.imgHome = Utils.findRequiredViewAsType(source, R.id.imgHome, "field 'imgHome'", ImageView.class);
    target.txvTitleBar = Utils.findRequiredViewAsType(source, R.id.txvTitleBar, "field 'txvTitleBar'", TextView.class);
    // Found as a plain View because it is only a click target.
    view = Utils.findRequiredView(source, R.id.layout_add_more, "method 'onAddMoreClicked'");
    view7f0b0817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMoreClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CartFragmentNew target = this.target;
    // Calling unbind twice throws, since the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here, so the fragment keeps no views after
    // unbinding; the add-more row has no field to clear.
    target.mRestaurantLayout = null;
    target.mRestaurantName = null;
    target.mRestaurantLocation = null;
    target.mRestaurantMinOrder = null;
    target.mFoodListRecyclerView = null;
    target.mSubTotalRecylerView = null;
    target.mDeliverLayout = null;
    target.mPickupLayout = null;
    target.txvDeliveryHour = null;
    target.lytShowRecommendedItem = null;
    target.txtShowRecommendedItem = null;
    target.layoutContinue = null;
    target.imgRestaurantImage = null;
    target.imgBookmark = null;
    target.imgHome = null;
    target.txvTitleBar = null;

    // Detaching the listeners drops the views' references back to the fragment.
    view7f0b0819.setOnClickListener(null);
    view7f0b0819 = null;
    view7f0b081d.setOnClickListener(null);
    view7f0b081d = null;
    view7f0b0817.setOnClickListener(null);
    view7f0b0817 = null;
  }
}
