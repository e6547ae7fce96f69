/*
 * Wires a CartDialogFragmentNew instance to its inflated layout. The constructor looks up each
 * required view by resource id inside the given root and stores it in the fragment's fields. It
 * also attaches click listeners that forward taps to the fragment's handler methods. The six
 * clickable views are kept in this binder's own fields so that unbind can later detach their
 * listeners. unbind must run once after construction: it clears the fragment's view fields,
 * removes the listeners and drops the target, and a second call throws.
 */
package com.app.foodmandu.feature.migratedModule;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

public class CartDialogFragmentNew_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs and null afterwards, which is how unbind detects a repeated call.
   */
  private CartDialogFragmentNew target;

  /**
   * Kept only so unbind can remove the listener; the fragment's imgFav field refers to the same
   * view.
   */
  private View favClickView;

  private View cartEditCloseClickView;

  /**
   * The cancel, addToCart, plus and minus views have no fragment field, so these references are
   * the only way unbind reaches them.
   */
  private View cancelClickView;

  private View addToCartClickView;

  private View plusClickView;

  private View minusClickView;

  /**
   * source is the root that is searched. findRequiredView throws if an id is absent, and the
   * description string names the field or method in that error.
   */
  public CartDialogFragmentNew_ViewBinding(final CartDialogFragmentNew target, View source) {
    this.target = target;

    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.commentEditText, "field 'commentEditText'", EditText.class);
    target.quantityTextView = Utils.findRequiredViewAsType(source, R.id.quantityTextView, "field 'quantityTextView'", TextView.class);
    // imgFav is both a field and a click target, so the view is found once, cast for the field,
    // and reused for the listener.
    View view = Utils.findRequiredView(source, R.id.imgFav, "field 'imgFav' and method 'imgFavClicked'");
    target.imgFav = Utils.castView(view, R.id.imgFav, "field 'imgFav'", ImageView.class);
    favClickView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a rapid double tap reaches imgFavClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is an ImageView before passing it on; a mismatch
        // throws instead of calling the handler.
        target.imgFavClicked(Utils.<ImageView>castParam(p0, "doClick", 0, "imgFavClicked", 0, ImageView.class));
      }
    });
    target.foodNameTextView = Utils.findRequiredViewAsType(source, R.id.foodNameTextView, "field 'foodNameTextView'", TextView.class);
    target.foodDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.foodDescriptionTextView, "field 'foodDescriptionTextView'", TextView.class);
    target.totalPriceTextView = Utils.findRequiredViewAsType(source, R.id.totalPriceTextView, "field 'totalPriceTextView'", TextView.class);
    target.oldPriceTextView = Utils.findRequiredViewAsType(source, R.id.oldPriceTextView, "field 'oldPriceTextView'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.mWhole = Utils.findRequiredViewAsType(source, R.id.whole, "field 'mWhole'", LinearLayout.class);
    target.imgFood = Utils.findRequiredViewAsType(source, R.id.imgFood, "field 'imgFood'", ImageView.class);
    // The layout id cart_edit_cancel fills the cartEditClose field, so the layout must be searched
    // by this id, not by the field name.
    view = Utils.findRequiredView(source, R.id.cart_edit_cancel, "field 'cartEditClose' and method 'cartEditCloseClicked'");
    target.cartEditClose = Utils.castView(view, R.id.cart_edit_cancel, "field 'cartEditClose'", ImageView.class);
    cartEditCloseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cartEditCloseClicked(Utils.<ImageView>castParam(p0, "doClick", 0, "cartEditCloseClicked", 0, ImageView.class));
      }
    });
    target.lytItemAddWarning = Utils.findRequiredViewAsType(source, R.id.lytItemAddWarning, "field 'lytItemAddWarning'", LinearLayout.class);
    target.edtItemAddWarning = Utils.findRequiredViewAsType(source, R.id.edtItemAddWarning, "field 'edtItemAddWarning'", TextView.class);
    target.txvProductCategoryTree = Utils.findRequiredViewAsType(source, R.id.txvProductCategoryTree, "field 'txvProductCategoryTree'", TextView.class);
    target.lytDeliverySchedule = Utils.findRequiredViewAsType(source, R.id.lytDeliverySchedule, "field 'lytDeliverySchedule'", RelativeLayout.class);
    target.imgDeliverySchedule = Utils.findRequiredViewAsType(source, R.id.imgDeliverySchedule, "field 'imgDeliverySchedule'", ImageView.class);
    target.txvDeliverySchedule = Utils.findRequiredViewAsType(source, R.id.txvDeliverySchedule, "field 'txvDeliverySchedule'", TextView.class);
    target.txvDeliveryScheduleDesc = Utils.findRequiredViewAsType(source, R.id.txvDeliveryScheduleDesc, "field 'txvDeliveryScheduleDesc'", TextView.class);
    // This view is looked up only for its listener, and the handler receives it cast to
    // LinearLayout, so the view with this id must be a LinearLayout.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancelClick'");
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick(Utils.<LinearLayout>castParam(p0, "doClick", 0, "cancelClick", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.addToCart, "method 'addToCartClick'");
    addToCartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToCartClick(Utils.<LinearLayout>castParam(p0, "doClick", 0, "addToCartClick", 0, LinearLayout.class));
      }
    });
    // plus and minus each get their own listener, so a tap on one calls only its own handler with
    // the tapped ImageView.
    view = Utils.findRequiredView(source, R.id.plus, "method 'plusClicked'");
    plusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.plusClicked(Utils.<ImageView>castParam(p0, "doClick", 0, "plusClicked", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.minus, "method 'minusClicked'");
    minusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.minusClicked(Utils.<ImageView>castParam(p0, "doClick", 0, "minusClicked", 0, ImageView.class));
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the target to a local lets the fields below be cleared while this.target already
    // marks the binding as released.
    CartDialogFragmentNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the cleanup, so a later unbind call throws rather than
    // clearing everything again.
    this.target = null;

    // Nulling the view fields lets the fragment outlive its view hierarchy without still holding
    // these views.
    target.commentEditText = null;
    target.quantityTextView = null;
    target.imgFav = null;
    target.foodNameTextView = null;
    target.foodDescriptionTextView = null;
    target.totalPriceTextView = null;
    target.oldPriceTextView = null;
    target.scrollView = null;
    target.mWhole = null;
    target.imgFood = null;
    target.cartEditClose = null;
    target.lytItemAddWarning = null;
    target.edtItemAddWarning = null;
    target.txvProductCategoryTree = null;
    target.lytDeliverySchedule = null;
    target.imgDeliverySchedule = null;
    target.txvDeliverySchedule = null;
    target.txvDeliveryScheduleDesc = null;

    // Each listener is removed before its reference is dropped, because the anonymous listeners
    // capture target and would otherwise keep the fragment reachable from the views.
    favClickView.setOnClickListener(null);
    favClickView = null;
    cartEditCloseClickView.setOnClickListener(null);
    cartEditCloseClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    addToCartClickView.setOnClickListener(null);
    addToCartClickView = null;
    plusClickView.setOnClickListener(null);
    plusClickView = null;
    minusClickView.setOnClickListener(null);
    minusClickView = null;
  }
}
