/*
 * Binds the cart edit dialog's views to fields of CartEditDialogFragmentNew and sends clicks on
 * seven of them to its handler methods. The constructor must run on the inflated root view before
 * the fragment reads any bound field. unbind reverses the work: it clears every bound field and
 * detaches every listener. It may be called only once, because the cleared target marks the
 * binding as spent.
 */
package com.app.foodmandu.feature.migratedModule;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

public class CartEditDialogFragmentNew_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value means the bindings were already cleared, and a second unbind
   * then throws.
   */
  private CartEditDialogFragmentNew target;

  /**
   * Each of these seven fields keeps one clickable view so that unbind can remove its listener;
   * they are not exposed to the fragment.
   */
  private View view2131427882;

  private View view2131428024;

  private View view2131427511;

  private View view2131427522;

  private View view2131428021;

  private View view2131428032;

  private View view2131428027;

  /**
   * Views are looked up in order, and the first missing id or wrong view type makes Utils throw
   * IllegalStateException with the quoted description. Fields assigned before that point stay set.
   */
  public CartEditDialogFragmentNew_ViewBinding(final CartEditDialogFragmentNew target,
      View source) {
    this.target = target;

    View view;
    // The view is found once and used both as the field and as the click source, so the
    // description names both the field and the method, and an error points at both.
    view = Utils.findRequiredView(source, R.id.cart_edit_close, "field 'cart_edit_close' and method 'cancelEdit'");
    target.cart_edit_close = Utils.castView(view, R.id.cart_edit_close, "field 'cart_edit_close'", ImageView.class);
    view2131427882 = view;
    // The debouncing listener ignores further clicks on any such listener until the one it posts
    // re-enables them, so a rapid double tap runs cancelEdit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to ImageView to match the parameter type of cancelEdit,
        // and throws if the cast fails.
        target.cancelEdit(Utils.castParam(p0, "doClick", 0, "cancelEdit", 0, ImageView.class));
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step, for views that only need a
    // field and no click handler.
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.edt_packet, "field 'commentEditText'", EditText.class);
    target.quantityTextView = Utils.findRequiredViewAsType(source, R.id.txv_quantity, "field 'quantityTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_fav, "field 'imgFav' and method 'imgFavClicked'");
    target.imgFav = Utils.castView(view, R.id.img_fav, "field 'imgFav'", ImageView.class);
    view2131428024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgFavClicked(Utils.castParam(p0, "doClick", 0, "imgFavClicked", 0, ImageView.class));
      }
    });
    target.foodNameTextView = Utils.findRequiredViewAsType(source, R.id.txv_name, "field 'foodNameTextView'", TextView.class);
    target.foodDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.txv_description, "field 'foodDescriptionTextView'", TextView.class);
    target.totalPriceTextView = Utils.findRequiredViewAsType(source, R.id.txv_price, "field 'totalPriceTextView'", TextView.class);
    target.oldPriceEdit = Utils.findRequiredViewAsType(source, R.id.txv_old_price, "field 'oldPriceEdit'", TextView.class);
    target.mWhole = Utils.findRequiredViewAsType(source, R.id.whole, "field 'mWhole'", LinearLayout.class);
    target.imgFood = Utils.findRequiredViewAsType(source, R.id.img_product, "field 'imgFood'", ImageView.class);
    target.lytItemAddWarning = Utils.findRequiredViewAsType(source, R.id.lyt_item_add_warning, "field 'lytItemAddWarning'", LinearLayout.class);
    target.txvItemAddWarning = Utils.findRequiredViewAsType(source, R.id.txv_item_add_warning, "field 'txvItemAddWarning'", TextView.class);
    target.txvProductCategoryTree = Utils.findRequiredViewAsType(source, R.id.txv_product_category_tree, "field 'txvProductCategoryTree'", TextView.class);
    target.lytDeliverySchedule = Utils.findRequiredViewAsType(source, R.id.lyt_delivery_schedule, "field 'lytDeliverySchedule'", RelativeLayout.class);
    target.imgDeliverySchedule = Utils.findRequiredViewAsType(source, R.id.img_delivery_schedule, "field 'imgDeliverySchedule'", ImageView.class);
    target.txvDeliverySchedule = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txvDeliverySchedule'", TextView.class);
    target.txvDeliveryScheduleDesc = Utils.findRequiredViewAsType(source, R.id.txt_delivery_date, "field 'txvDeliveryScheduleDesc'", TextView.class);
    // This view and the next four are bound for clicks only: the fragment gets no field for them,
    // and the reference is kept here solely for unbind.
    view = Utils.findRequiredView(source, R.id.ll_delete_from_cart, "method 'cancelClick'");
    view2131427511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick(Utils.castParam(p0, "doClick", 0, "cancelClick", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_update_to_cart, "method 'updateToCartClick'");
    view2131427522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateToCartClick(Utils.castParam(p0, "doClick", 0, "updateToCartClick", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.img_remove, "method 'deleteCartClick'");
    view2131428021 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteCartClick(Utils.castParam(p0, "doClick", 0, "deleteCartClick", 0, ImageView.class));
      }
    });
    // The plus and minus buttons each call their own handler, so quantity changes go through
    // plusClick and minusClick rather than through any shared listener.
    view = Utils.findRequiredView(source, R.id.img_plus, "method 'plusClick'");
    view2131428032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.plusClick(Utils.castParam(p0, "doClick", 0, "plusClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.img_minus, "method 'minusClick'");
    view2131428027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.minusClick(Utils.castParam(p0, "doClick", 0, "minusClick", 0, ImageView.class));
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so this call can finish its work
    // while any later call sees null and fails.
    CartEditDialogFragmentNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its view hierarchy without keeping those views
    // reachable.
    target.cart_edit_close = null;
    target.commentEditText = null;
    target.quantityTextView = null;
    target.imgFav = null;
    target.foodNameTextView = null;
    target.foodDescriptionTextView = null;
    target.totalPriceTextView = null;
    target.oldPriceEdit = null;
    target.mWhole = null;
    target.imgFood = null;
    target.lytItemAddWarning = null;
    target.txvItemAddWarning = null;
    target.txvProductCategoryTree = null;
    target.lytDeliverySchedule = null;
    target.imgDeliverySchedule = null;
    target.txvDeliverySchedule = null;
    target.txvDeliveryScheduleDesc = null;

    // Each anonymous listener captures the final target, so the listener must be removed from the
    // view before the reference is dropped. Otherwise the view would keep the fragment reachable.
    view2131427882.setOnClickListener(null);
    view2131427882 = null;
    view2131428024.setOnClickListener(null);
    view2131428024 = null;
    view2131427511.setOnClickListener(null);
    view2131427511 = null;
    view2131427522.setOnClickListener(null);
    view2131427522 = null;
    view2131428021.setOnClickListener(null);
    view2131428021 = null;
    view2131428032.setOnClickListener(null);
    view2131428032 = null;
    view2131428027.setOnClickListener(null);
    view2131428027 = null;
  }
}
