/*
 * Binds the fragment_hc_welcome_form layout, whose FrameLayout root holds one HCWaitingView.
 * inflate creates the tree unattached and passes it to bind. bind returns a binding when
 * hc_welcome_form is found and otherwise throws NullPointerException naming it.
 */
package com.synevik.library.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;
import com.synevik.library.utils.views.waiting_view.HCWaitingView;

public final class WelcomeFormBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HCWaitingView welcomeForm;

  private WelcomeFormBinding(@NonNull FrameLayout rootView, @NonNull HCWaitingView welcomeForm) {
    this.rootView = rootView;
    this.welcomeForm = welcomeForm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root rather than the parent, which bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_hc_welcome_form, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The view's id is hc_welcome_form, but it is exposed as the field welcomeForm.
      id = R.id.hc_welcome_form;
      HCWaitingView welcomeForm = rootView.findViewById(id);
      if (welcomeForm == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after the lookup succeeds.
      return new WelcomeFormBinding((FrameLayout) rootView, welcomeForm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
