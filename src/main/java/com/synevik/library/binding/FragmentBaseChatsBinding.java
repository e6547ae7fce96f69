/*
 * Binds a layout whose root is itself a FragmentContainerView, so getRoot and fragmentContainer
 * yield the same view. inflate builds the tree from the layout resource, and bind only casts the
 * root, so no child lookup can fail.
 */
package com.synevik.library.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;

public final class FragmentBaseChatsBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  private FragmentBaseChatsBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseChatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new root and use parent only for layout
    // parameters. addView below does the attaching, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_base_chats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseChatsBinding bind(@NonNull View rootView) {
    // Casting null never throws, so without this check a null root would pass both casts and yield
    // a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

    return new FragmentBaseChatsBinding((FragmentContainerView) rootView, fragmentContainer);
  }
}
