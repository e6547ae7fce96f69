/*
 * Binds a LinearLayout row holding an indicator image and a text field, both looked up by ID under
 * the given root. bind resolves the two children and reuses the root itself as the container
 * field. It throws NullPointerException naming the first child that is missing.
 */
package com.synevik.library.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;

public final class CheckboxFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView checkboxIndicator;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatTextView field;

  private CheckboxFieldBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView checkboxIndicator, @NonNull LinearLayout container,
      @NonNull AppCompatTextView field) {
    this.rootView = rootView;
    this.checkboxIndicator = checkboxIndicator;
    this.container = container;
    this.field = field;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxFieldBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its ID for the exception below.
    int id;
    missingId: {
      id = R.id.checkbox_indicator;
      AppCompatImageView checkboxIndicator = rootView.findViewById(id);
      if (checkboxIndicator == null) {
        break missingId;
      }

      // The container is the root view itself, cast rather than looked up, so it needs no ID check
      // and is the same object that getRoot returns.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.field;
      AppCompatTextView field = rootView.findViewById(id);
      if (field == null) {
        break missingId;
      }

      // A root that is not a LinearLayout has already failed with ClassCastException at the
      // earlier cast, after the indicator lookup.
      return new CheckboxFieldBinding((LinearLayout) rootView, checkboxIndicator, container, field);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
