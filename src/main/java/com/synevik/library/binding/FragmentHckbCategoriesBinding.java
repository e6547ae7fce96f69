/*
 * Wraps the view tree of a FrameLayout-rooted screen layout so callers reach its placeholder,
 * RecyclerView and search field through typed final fields. inflate builds the tree from
 * R.layout.fragment_hckb_categories and passes it to bind. bind looks up each child by id and
 * throws on the first one it cannot find. The frameLayout field is the root itself, so it and
 * getRoot() return the same object.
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
import com.synevik.library.utils.views.search_view.SearchFieldView;

public final class FragmentHckbCategoriesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final PlaceholderView placeholder;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchFieldView searchView;

  private FragmentHckbCategoriesBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull PlaceholderView placeholder,
      @NonNull RecyclerView recyclerView, @NonNull SearchFieldView searchView) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.placeholder = placeholder;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHckbCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it, while false keeps it
    // detached; attaching is done by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_hckb_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHckbCategoriesBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with that view's id.
    int id;
    missingId: {
      // The root is cast rather than looked up, so a layout whose root is not a FrameLayout throws
      // ClassCastException here, before any child id is checked.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.placeholder;
      PlaceholderView placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchFieldView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      return new FragmentHckbCategoriesBinding((FrameLayout) rootView, frameLayout, placeholder,
          recyclerView, searchView);
    }
    // id still holds the lookup that failed; with only R.id.searchView absent, the message names
    // that resource in its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
