/*
 * Binds the activity_hc_media_details tree: a placeholder view, a RecyclerView and a toolbar under
 * a RelativeLayout root. Each inflate overload creates the tree and passes its root to bind. bind
 * resolves the three children once, in order, and throws with the resource name of the first
 * missing one.
 */
package com.synevik.library.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;
import com.synevik.library.utils.views.placeholder.PlaceholderView;
import com.synevik.library.utils.views.toolbar.HCToolbarView;

public final class MediaDetailsActivityBinding implements ViewBinding {

  private final RelativeLayout rootView;

  @NonNull public final PlaceholderView placeholder;

  @NonNull public final RecyclerView recyclerview;

  @NonNull public final HCToolbarView toolbarView;

  private MediaDetailsActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull PlaceholderView placeholder, @NonNull RecyclerView recyclerview,
      @NonNull HCToolbarView toolbarView) {
    this.rootView = rootView;
    this.placeholder = placeholder;
    this.recyclerview = recyclerview;
    this.toolbarView = toolbarView;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout params. Attachment below requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_hc_media_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDetailsActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // placeholder is checked first, then recyclerview, then toolbar_view; when several are
      // missing, only the first in this order is reported.
      id = R.id.placeholder;
      PlaceholderView placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.toolbar_view;
      HCToolbarView toolbarView = rootView.findViewById(id);
      if (toolbarView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, even though all three
      // children were found.
      return new MediaDetailsActivityBinding((RelativeLayout) rootView, placeholder, recyclerview,
          toolbarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
