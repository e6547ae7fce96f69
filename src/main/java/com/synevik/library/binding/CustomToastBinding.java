/*
 * Wraps the layout_hc_toast layout. inflate builds it and bind checks for its single text view,
 * then returns a binding whose root and container field are the same FrameLayout.
 */
package com.synevik.library.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;

public final class CustomToastBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final EmojiTextView customToastText;

  private CustomToastBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull EmojiTextView customToastText) {
    this.rootView = rootView;
    this.container = container;
    this.customToastText = customToastText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the layout's own root is returned. Attaching, if asked, follows and
    // throws NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.layout_hc_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToastBinding bind(@NonNull View rootView) {
    // Cast before any lookup, so a root that is not a FrameLayout fails with ClassCastException
    // before the text view is checked.
    FrameLayout container = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.custom_toast_text;
      EmojiTextView customToastText = rootView.findViewById(id);
      if (customToastText == null) {
        break missingId;
      }

      return new CustomToastBinding((FrameLayout) rootView, container, customToastText);
    }
    // Reached only when custom_toast_text is absent; its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
