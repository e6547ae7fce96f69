/*
 * Connects CartDeliverToFragment's fields to views inside the given source view and attaches
 * debounced click listeners for saving and for refining the address on the map. The constructor
 * must run once the fragment's view exists, and unbind must be called only once, when that view
 * goes away; a second unbind throws IllegalStateException. The two listener views are kept in
 * fields only so that unbind can detach their listeners.
 */
package com.app.foodmandu.feature.cart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

/**
 * Binds the delivery-address form to CartDeliverToFragment and wires the save and refine-on-map
 * clicks; unbind clears them.
 */
public class CartDeliverToFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which uses null to detect a repeated call.
   */
  private CartDeliverToFragment target;

  /**
   * The save button, held so that unbind can remove its listener.
   */
  private View view7f0b07ce;

  /**
   * The refine-on-map view, held for the same reason.
   */
  private View view7f0b07c4;

  public CartDeliverToFragment_ViewBinding(final CartDeliverToFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so the form layout must contain every bound id with the expected type.
    target.edtAddressTitle = Utils.findRequiredViewAsType(source, R.id.edt_address_title, "field 'edtAddressTitle'", EditText.class);
    target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edt_first_name, "field 'edtFirstName'", EditText.class);
    target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edt_last_name, "field 'edtLastName'", EditText.class);
    target.edtOrganisation = Utils.findRequiredViewAsType(source, R.id.edt_organisation, "field 'edtOrganisation'", EditText.class);
    target.edtAddressDirection = Utils.findRequiredViewAsType(source, R.id.edt_address_direction, "field 'edtAddressDirection'", EditText.class);
    target.edtPhoneNumber1 = Utils.findRequiredViewAsType(source, R.id.edt_phone_number_1, "field 'edtPhoneNumber1'", EditText.class);
    target.edtPhoneNumber2 = Utils.findRequiredViewAsType(source, R.id.edt_phone_number_2, "field 'edtPhoneNumber2'", EditText.class);
    target.swtDefaultAddress = Utils.findRequiredViewAsType(source, R.id.swt_default_address, "field 'swtDefaultAddress'", Switch.class);
    target.tv_address_preview = Utils.findRequiredViewAsType(source, R.id.preview_address, "field 'tv_address_preview'", TextView.class);
    // A view that is both a field and a click target is found once, cast for the field, and then
    // given the listener.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onBtnSaveClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view7f0b07ce = view;
    // Debouncing drops a second click that arrives before the first has been handled, so a double
    // tap calls onBtnSaveClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSaveClicked();
      }
    });
    target.imgHome = Utils.findRequiredViewAsType(source, R.id.img_home, "field 'imgHome'", ImageView.class);
    target.txvTitleBar = Utils.findRequiredViewAsType(source, R.id.txv_titleBar, "field 'txvTitleBar'", TextView.class);
    target.imgBookmark = Utils.findRequiredViewAsType(source, R.id.img_bookmark, "field 'imgBookmark'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.preview_to_map, "field 'tv_map_nav' and method 'onRefineClicked'");
    target.tv_map_nav = Utils.castView(view, R.id.preview_to_map, "field 'tv_map_nav'", TextView.class);
    view7f0b07c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the save handler, the refine handler receives the clicked view.
        target.onRefineClicked(p0);
      }
    });
    target.mWhole = Utils.findRequiredViewAsType(source, R.id.whole, "field 'mWhole'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    CartDeliverToFragment target = this.target;
    // A second unbind fails at once instead of clearing fields on a fragment that is already
    // unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the binding no longer holds the fragment.
    this.target = null;

    target.edtAddressTitle = null;
    target.edtFirstName = null;
    target.edtLastName = null;
    target.edtOrganisation = null;
    target.edtAddressDirection = null;
    target.edtPhoneNumber1 = null;
    target.edtPhoneNumber2 = null;
    target.swtDefaultAddress = null;
    target.tv_address_preview = null;
    target.btnSave = null;
    target.imgHome = null;
    target.txvTitleBar = null;
    target.imgBookmark = null;
    target.tv_map_nav = null;
    target.mWhole = null;

    // The listeners are removed so the views no longer call back into the fragment after
    // unbinding.
    view7f0b07ce.setOnClickListener(null);
    view7f0b07ce = null;
    view7f0b07c4.setOnClickListener(null);
    view7f0b07c4 = null;
  }
}
