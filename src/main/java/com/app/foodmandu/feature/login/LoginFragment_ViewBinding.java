/*
 * Looks up each required view of the login layout in source, assigns it to a LoginFragment field,
 * and attaches debounced click listeners that call the fragment's handler methods. The constructor
 * binds everything in one pass, and unbind reverses it. They must run once each, in that order,
 * and a second unbind throws. Views that carry a handler are also kept in this class's view fields
 * so unbind can detach their listeners.
 */
package com.app.foodmandu.feature.login;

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
import com.facebook.login.widget.LoginButton;

/**
 * Binds the login form, title bar and sign-in buttons to LoginFragment and wires its click
 * handlers; unbind clears them so the views no longer reference the fragment.
 */
public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value marks the bindings as already
   * cleared.
   */
  private LoginFragment target;

  /**
   * The forgotPasswordTextView view, kept so unbind can remove its listener.
   */
  private View view7f0b09e1;

  /**
   * The singupTextView view. The fragment has no field for it, so this is its only reference.
   */
  private View view7f0b09e3;

  /**
   * The loginButton view, held only for removing its listener.
   */
  private View view7f0b09e2;

  /**
   * The googleLoginButton view, held only for removing its listener.
   */
  private View view7f0b09e4;

  /**
   * The btnFacebookLoginCus view, held only for removing its listener.
   */
  private View view7f0b09e5;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this text, when the id is absent. A
    // layout without this view therefore fails here, not at first use.
    view = Utils.findRequiredView(source, R.id.forgotPasswordTextView, "field 'forgotPasswordTextView' and method 'forgotPasswordButtonClick'");
    target.forgotPasswordTextView = Utils.castView(view, R.id.forgotPasswordTextView, "field 'forgotPasswordTextView'", TextView.class);
    view7f0b09e1 = view;
    // The listener captures target and keeps the fragment reachable from the view until unbind.
    // DebouncingOnClickListener drops a click that arrives before it resets, so a double tap calls
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to TextView, the handler's parameter type, and throws
        // naming the method if it is not one.
        target.forgotPasswordButtonClick(Utils.castParam(p0, "doClick", 0, "forgotPasswordButtonClick", 0, TextView.class));
      }
    });
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", EditText.class);
    target.facebookLoginButton = Utils.findRequiredViewAsType(source, R.id.facebookLoginButton, "field 'facebookLoginButton'", LoginButton.class);
    target.mWhole = Utils.findRequiredViewAsType(source, R.id.mWhole, "field 'mWhole'", ViewGroup.class);
    target.txvTitleBar = Utils.findRequiredViewAsType(source, R.id.txvTitleBar, "field 'txvTitleBar'", TextView.class);
    target.imgHome = Utils.findRequiredViewAsType(source, R.id.imgHome, "field 'imgHome'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.singupTextView, "method 'singupTextViewClick'");
    view7f0b09e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.singupTextViewClick(Utils.castParam(p0, "doClick", 0, "singupTextViewClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.loginButton, "method 'loginButtonClick'");
    view7f0b09e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginButtonClick(Utils.castParam(p0, "doClick", 0, "loginButtonClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.googleLoginButton, "method 'googleLoginButtonClick'");
    view7f0b09e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This handler takes a plain View, so p0 is passed on without castParam.
        target.googleLoginButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFacebookLoginCus, "method 'facebookLoginButtonCusClicked'");
    view7f0b09e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookLoginButtonCusClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // The local copy lets the fields below be cleared after this.target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forgotPasswordTextView = null;
    target.emailEditText = null;
    target.passwordEditText = null;
    target.facebookLoginButton = null;
    target.mWhole = null;
    target.txvTitleBar = null;
    target.imgHome = null;

    // Removing each listener drops the fragment reference that the anonymous listener captured,
    // even if the views outlive the fragment.
    view7f0b09e1.setOnClickListener(null);
    view7f0b09e1 = null;
    view7f0b09e3.setOnClickListener(null);
    view7f0b09e3 = null;
    view7f0b09e2.setOnClickListener(null);
    view7f0b09e2 = null;
    view7f0b09e4.setOnClickListener(null);
    view7f0b09e4 = null;
    view7f0b09e5.setOnClickListener(null);
    view7f0b09e5 = null;
  }
}
