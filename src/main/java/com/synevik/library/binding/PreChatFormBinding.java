/*
 * Binds the fragment_hc_pre_chat layout, whose FrameLayout root holds one RecyclerView. inflate
 * builds the tree unattached and passes it to bind. bind returns a binding only if pre_chat_form
 * is found and otherwise throws NullPointerException naming that id.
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

public final class PreChatFormBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView preChatForm;

  private PreChatFormBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView preChatForm) {
    this.rootView = rootView;
    this.preChatForm = preChatForm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreChatFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; parent only provides
    // LayoutParams.
    View root = inflater.inflate(R.layout.fragment_hc_pre_chat, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreChatFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pre_chat_form;
      RecyclerView preChatForm = rootView.findViewById(id);
      if (preChatForm == null) {
        break missingId;
      }

      // Cast to FrameLayout only after the RecyclerView was found; another root type throws
      // ClassCastException here.
      return new PreChatFormBinding((FrameLayout) rootView, preChatForm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
