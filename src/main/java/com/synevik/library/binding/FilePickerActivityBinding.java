/*
 * Exposes the activity_hc_file_picker views: a FrameLayout container and a toolbar under a
 * LinearLayout root. inflate creates the tree, and bind resolves both children, throwing with the
 * resource name of the first one absent.
 */
package com.synevik.library.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;
import com.synevik.library.utils.views.toolbar.HCToolbarView;

public final class FilePickerActivityBinding implements ViewBinding {

  private final LinearLayout rootView;

  /**
   * Found by R.id.container. bind only checks that it exists and is a FrameLayout, leaving its
   * content to the caller.
   */
  @NonNull public final FrameLayout container;

  @NonNull public final HCToolbarView toolbarView;

  private FilePickerActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull HCToolbarView toolbarView) {
    this.rootView = rootView;
    this.container = container;
    this.toolbarView = toolbarView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilePickerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilePickerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but never attaches. When attachToParent is true
    // the root is added here, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_hc_file_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilePickerActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // The toolbar is checked after container, so a layout lacking both reports container.
      id = R.id.toolbar_view;
      HCToolbarView toolbarView = rootView.findViewById(id);
      if (toolbarView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new FilePickerActivityBinding((LinearLayout) rootView, container, toolbarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
