/*
 * Holds the views of the activity_hc_chat layout under a FrameLayout root: two fragment
 * containers, a content frame, a branding view, a navigation row, an outline view and a
 * placeholder. inflate creates the tree and passes it to bind. bind resolves the seven children
 * once in a fixed order and fails on the first absent one, so a constructed binding never has a
 * null field.
 */
package com.synevik.library.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;
import com.synevik.library.utils.views.HCBrandingView;
import com.synevik.library.utils.views.placeholder.PlaceholderView;

public final class ChatActivityBinding implements ViewBinding {

  private final FrameLayout rootView;

  @NonNull public final View bottomOutline;

  @NonNull public final FragmentContainerView chatFragmentContainer;

  @NonNull public final FrameLayout contentContainer;

  /**
   * This is separate from chatFragmentContainer; the two are found under different IDs,
   * fragment_container and chat_fragment_container.
   */
  @NonNull public final FragmentContainerView fragmentContainer;

  @NonNull public final HCBrandingView hcBrandingView;

  @NonNull public final LinearLayout navigationChatKb;

  @NonNull public final PlaceholderView placeholder;

  private ChatActivityBinding(@NonNull FrameLayout rootView, @NonNull View bottomOutline,
      @NonNull FragmentContainerView chatFragmentContainer,
      @NonNull FrameLayout contentContainer, @NonNull FragmentContainerView fragmentContainer,
      @NonNull HCBrandingView hcBrandingView, @NonNull LinearLayout navigationChatKb,
      @NonNull PlaceholderView placeholder) {
    this.rootView = rootView;
    this.bottomOutline = bottomOutline;
    this.chatFragmentContainer = chatFragmentContainer;
    this.contentContainer = contentContainer;
    this.fragmentContainer = fragmentContainer;
    this.hcBrandingView = hcBrandingView;
    this.navigationChatKb = navigationChatKb;
    this.placeholder = placeholder;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; when it is true the root is added to parent
    // afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_hc_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // Lookups run in the order of the fields, and any break jumps to the throw below with id
    // naming the view that was not found. For example, a layout lacking the branding view reports
    // hc_branding_view even if later views are also missing.
    missingId: {
      id = R.id.bottomOutline;
      View bottomOutline = rootView.findViewById(id);
      if (bottomOutline == null) {
        break missingId;
      }

      id = R.id.chat_fragment_container;
      FragmentContainerView chatFragmentContainer = rootView.findViewById(id);
      if (chatFragmentContainer == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.hc_branding_view;
      HCBrandingView hcBrandingView = rootView.findViewById(id);
      if (hcBrandingView == null) {
        break missingId;
      }

      id = R.id.navigationChatKb;
      LinearLayout navigationChatKb = rootView.findViewById(id);
      if (navigationChatKb == null) {
        break missingId;
      }

      id = R.id.placeholder;
      PlaceholderView placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. Swapping the two
      // FragmentContainerView values would still compile, so their order here matters.
      return new ChatActivityBinding((FrameLayout) rootView, bottomOutline, chatFragmentContainer,
          contentContainer, fragmentContainer, hcBrandingView, navigationChatKb, placeholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
