/*
 * Connects ProfileFragmentNew's annotated fields to their views in a given root, and routes clicks
 * on the save button to saveUserDetailButtonClicked. unbind reverses this by clearing the fields
 * and the click listener. It can run only once, because it clears its own target.
 */
package com.app.foodmandu.feature.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

public class ProfileFragmentNew_ViewBinding implements Unbinder {
  private ProfileFragmentNew target;

  /**
   * Keeps the save button so unbind can remove its click listener.
   */
  private View view7f0b00c0;

  public ProfileFragmentNew_ViewBinding(final ProfileFragmentNew target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The quoted text names the field in that error.
    target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edt_first_name, "field 'edtFirstName'", EditText.class);
    target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edt_last_name, "field 'edtLastName'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", EditText.class);
    target.edtPhoneNo = Utils.findRequiredViewAsType(source, R.id.edt_phone_no, "field 'edtPhoneNo'", EditText.class);
    target.txtFullName = Utils.findRequiredViewAsType(source, R.id.txt_full_name, "field 'txtFullName'", TextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'txtEmail'", TextView.class);
    target.txtPhoneNo = Utils.findRequiredViewAsType(source, R.id.txt_phone_no, "field 'txtPhoneNo'", TextView.class);
    target.whole = Utils.findRequiredViewAsType(source, R.id.whole, "field 'whole'", LinearLayout.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'imgProfile'", ImageView.class);
    target.editTextAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'editTextAddress'", TextView.class);
    target.txvTitleBar = Utils.findRequiredViewAsType(source, R.id.txtTitleBar, "field 'txvTitleBar'", TextView.class);
    target.imgHome = Utils.findRequiredViewAsType(source, R.id.img_home, "field 'imgHome'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'saveUserDetailButtonClicked'");
    view7f0b00c0 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which limits
    // duplicate save requests from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveUserDetailButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragmentNew target = this.target;
    // A second unbind call throws, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtFirstName = null;
    target.edtLastName = null;
    target.edtEmail = null;
    target.edtPhoneNo = null;
    target.txtFullName = null;
    target.txtEmail = null;
    target.txtPhoneNo = null;
    target.whole = null;
    target.imgProfile = null;
    target.editTextAddress = null;
    target.txvTitleBar = null;
    target.imgHome = null;

    // Removing the listener releases its reference to the fragment.
    view7f0b00c0.setOnClickListener(null);
    view7f0b00c0 = null;
  }
}
