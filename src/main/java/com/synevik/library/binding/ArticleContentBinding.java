/*
 * Wraps an already inflated view tree whose root is a CoordinatorLayout and exposes four required
 * children as final fields. Only bind is offered, so the tree must already exist;
 * FragmentHcChatBinding uses it this way for its nested chat tools section. bind finds each child
 * by ID and stops at the first one missing, throwing with that ID's resource name; when all are
 * found it builds the binding through the private constructor.
 */
package com.synevik.library.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;
import com.synevik.library.utils.views.toolbar.HCToolbarView;

public final class ArticleContentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final HCToolbarView toolbarView;

  @NonNull
  public final LinearLayout bottomContent;

  @NonNull
  public final FrameLayout sliderHeader;

  @NonNull
  public final FragmentContainerView toolsFragmentContainer;

  private ArticleContentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull HCToolbarView toolbarView, @NonNull LinearLayout bottomContent,
      @NonNull FrameLayout sliderHeader, @NonNull FragmentContainerView toolsFragmentContainer) {
    this.rootView = rootView;
    this.toolbarView = toolbarView;
    this.bottomContent = bottomContent;
    this.sliderHeader = sliderHeader;
    this.toolsFragmentContainer = toolsFragmentContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleContentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its ID for the exception below.
    int id;
    // Each lookup sets id before calling findViewById, and a null result breaks out of this
    // labelled block to the throw below. The message therefore names the first missing view in
    // this order: toolbar, bottom content, slider header, tools container.
    missingId: {
      id = R.id.article_toolbar_view;
      HCToolbarView toolbarView = rootView.findViewById(id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.layout_bottom_content;
      LinearLayout bottomContent = rootView.findViewById(id);
      if (bottomContent == null) {
        break missingId;
      }

      id = R.id.slider_header;
      FrameLayout sliderHeader = rootView.findViewById(id);
      if (sliderHeader == null) {
        break missingId;
      }

      id = R.id.tools_fragment_container;
      FragmentContainerView toolsFragmentContainer = rootView.findViewById(id);
      if (toolsFragmentContainer == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, so a root that is not a
      // CoordinatorLayout fails here with ClassCastException instead of the missing-view message.
      return new ArticleContentBinding((CoordinatorLayout) rootView, toolbarView, bottomContent,
          sliderHeader, toolsFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
