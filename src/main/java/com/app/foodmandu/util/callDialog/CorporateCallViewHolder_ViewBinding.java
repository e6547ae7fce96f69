/*
 * Connects a CorporateCallViewHolder to its row view: the constructor stores the row's TextView in
 * txtPhone, and unbind clears that field and the target, so a second unbind throws.
 */
package com.app.foodmandu.util.callDialog;

import android.view.View;
import android.widget.TextView;

import com.app.foodmandu.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CorporateCallViewHolder_ViewBinding implements Unbinder {
  private CorporateCallViewHolder target;

  public CorporateCallViewHolder_ViewBinding(CorporateCallViewHolder target, View source) {
    this.target = target;

    // Throws if the row has no view with id txt_phone, or if that view is not a TextView.
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txtPhone'", TextView.class);
  }

  @Override
  public void unbind() {
    CorporateCallViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPhone = null;
  }
}
