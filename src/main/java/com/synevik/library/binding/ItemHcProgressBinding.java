/*
 * Wraps a FrameLayout that holds a single loading indicator, typed as AVLoadingIndicatorView, into
 * a binding object. inflate builds it from R.layout.item_hc_progress and passes the root to bind.
 * bind needs only the one child, and throws a NullPointerException naming
 * R.id.hc_progress_indicator if it is absent.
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
import com.synevik.library.utils.views.indicator.AVLoadingIndicatorView;

public final class ItemHcProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AVLoadingIndicatorView progressIndicator;

  private ItemHcProgressBinding(@NonNull FrameLayout rootView,
      @NonNull AVLoadingIndicatorView progressIndicator) {
    this.rootView = rootView;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHcProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params without attaching, and addView attaches by hand, so
    // attachToParent set with a null parent is not allowed.
    View root = inflater.inflate(R.layout.item_hc_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHcProgressBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with that view's id.
    int id;
    missingId: {
      // The field is named progressIndicator, but the layout id is hc_progress_indicator.
      id = R.id.hc_progress_indicator;
      AVLoadingIndicatorView progressIndicator = rootView.findViewById(id);
      if (progressIndicator == null) {
        break missingId;
      }

      // If the layout's root is not a FrameLayout, the cast throws ClassCastException even though
      // the indicator was found.
      return new ItemHcProgressBinding((FrameLayout) rootView, progressIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
