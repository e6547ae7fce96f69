/*
 * Binds an existing picker field: a text view plus an indicator image inside a FrameLayout root.
 * There is no inflate, so callers bind a view they already inflated. The root doubles as the
 * public container field.
 */
package com.synevik.library.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;

public final class PickerFieldBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatTextView field;

  @NonNull
  public final AppCompatImageView pickerIndicator;

  private PickerFieldBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull AppCompatTextView field, @NonNull AppCompatImageView pickerIndicator) {
    this.rootView = rootView;
    this.container = container;
    this.field = field;
    this.pickerIndicator = pickerIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickerFieldBinding bind(@NonNull View rootView) {
    // Cast before any lookup, so a root of another type throws ClassCastException before field or
    // picker_indicator is checked.
    FrameLayout container = (FrameLayout) rootView;

    // Holds the id being searched, so after a break it identifies the missing view: field first,
    // then picker_indicator.
    int id;
    missingId: {
      id = R.id.field;
      AppCompatTextView field = rootView.findViewById(id);
      if (field == null) {
        break missingId;
      }

      id = R.id.picker_indicator;
      AppCompatImageView pickerIndicator = rootView.findViewById(id);
      if (pickerIndicator == null) {
        break missingId;
      }

      // The same cast object fills both the private root and the public container.
      return new PickerFieldBinding(container, container, field, pickerIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
