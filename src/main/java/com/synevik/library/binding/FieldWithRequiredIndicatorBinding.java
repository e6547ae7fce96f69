/*
 * Binds an existing view tree that holds an edit field and a required-marker text view. There is
 * no inflate here, so callers pass in a view that was already inflated.
 */
package com.synevik.library.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;

public final class FieldWithRequiredIndicatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatEditText field;

  @NonNull
  public final AppCompatTextView requiredIndicator;

  private FieldWithRequiredIndicatorBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatEditText field, @NonNull AppCompatTextView requiredIndicator) {
    this.rootView = rootView;
    this.field = field;
    this.requiredIndicator = requiredIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldWithRequiredIndicatorBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the missing view. field is checked
    // first, then required_indicator.
    int id;
    missingId: {
      id = R.id.field;
      AppCompatEditText field = rootView.findViewById(id);
      if (field == null) {
        break missingId;
      }

      id = R.id.required_indicator;
      AppCompatTextView requiredIndicator = rootView.findViewById(id);
      if (requiredIndicator == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after both views were found, so a missing view is reported
      // before a wrong root type.
      return new FieldWithRequiredIndicatorBinding((FrameLayout) rootView, field,
          requiredIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
