/*
 * Wraps a FrameLayout-rooted layout holding a RecyclerView of category data and a placeholder.
 * inflate builds it from R.layout.fragment_hckb_category and hands the root to bind. bind resolves
 * the children in a fixed order and throws a NullPointerException naming the first missing id. The
 * frameLayout field and getRoot() hold the same root view.
 */
package com.synevik.library.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;
import com.synevik.library.utils.views.placeholder.PlaceholderView;

public final class FragmentHckbCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView categoryData;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final PlaceholderView placeholder;

  private FragmentHckbCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView categoryData, @NonNull FrameLayout frameLayout,
      @NonNull PlaceholderView placeholder) {
    this.rootView = rootView;
    this.categoryData = categoryData;
    this.frameLayout = frameLayout;
    this.placeholder = placeholder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHckbCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root matching layout params; the
    // manual addView then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_hckb_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHckbCategoryBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with that view's id.
    int id;
    missingId: {
      // R.id.categoryData is checked first, so if both children are missing, the error names
      // categoryData rather than placeholder.
      id = R.id.categoryData;
      RecyclerView categoryData = rootView.findViewById(id);
      if (categoryData == null) {
        break missingId;
      }

      // The root cast sits between the two lookups, so a non-FrameLayout root fails with
      // ClassCastException only after categoryData has been found.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.placeholder;
      PlaceholderView placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      return new FragmentHckbCategoryBinding((FrameLayout) rootView, categoryData, frameLayout,
          placeholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
