/*
 * Binds the sign-up fragment's view fields to views looked up by id in the inflated layout. It
 * also routes clicks on the sign-up button to signupButtonClick through a debouncing listener. The
 * constructor does every lookup at once, and unbind clears the fields and the click listener and
 * may be called only once.
 */
package com.app.foodmandu.feature.signup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

public class SignupFragment_ViewBinding implements Unbinder {
  private SignupFragment target;

  /**
   * Holds the sign-up button so unbind can remove its click listener.
   */
  private View view7f0b036a;

  public SignupFragment_ViewBinding(final SignupFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of another type fails here, and the quoted
    // field name appears in the message.
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.id_first_name, "field 'firstNameEditText'", EditText.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.id_last_name, "field 'lastNameEditText'", EditText.class);
    target.phoneNumberEdittext = Utils.findRequiredViewAsType(source, R.id.id_phone_number, "field 'phoneNumberEdittext'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.id_email, "field 'emailEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.id_password, "field 'passwordEditText'", EditText.class);
    target.confirmPasswordEditText = Utils.findRequiredViewAsType(source, R.id.id_confirm_password, "field 'confirmPasswordEditText'", EditText.class);
    target.mWhole = Utils.findRequiredViewAsType(source, R.id.mWhole, "field 'mWhole'", ViewGroup.class);
    target.txvTitleBar = Utils.findRequiredViewAsType(source, R.id.txvTitleBar, "field 'txvTitleBar'", TextView.class);
    target.imgHome = Utils.findRequiredViewAsType(source, R.id.imgHome, "field 'imgHome'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.but_signup, "method 'signupButtonClick'");
    view7f0b036a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to Button to match the method's parameter type.
        target.signupButtonClick(Utils.castParam(p0, "doClick", 0, "signupButtonClick", 0, Button.class));
      }
    });
  }

  @Override
  public void unbind() {
    SignupFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstNameEditText = null;
    target.lastNameEditText = null;
    target.phoneNumberEdittext = null;
    target.emailEditText = null;
    target.passwordEditText = null;
    target.confirmPasswordEditText = null;
    target.mWhole = null;
    target.txvTitleBar = null;
    target.imgHome = null;

    view7f0b036a.setOnClickListener(null);
    view7f0b036a = null;
  }
}
