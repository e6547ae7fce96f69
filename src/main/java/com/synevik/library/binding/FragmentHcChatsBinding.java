/*
 * Gives typed access to a layout rooted in a FrameLayout. The root holds a RecyclerView, an image
 * button with its own container, an indicator frame, a placeholder, a content LinearLayout and a
 * toolbar. inflate builds the tree from its layout resource and passes the new root to bind. bind
 * resolves seven children by ID in order and reuses the root as rootContainer. On the first ID not
 * found it throws NullPointerException with that ID's resource name.
 */
package com.synevik.library.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;
import com.synevik.library.utils.views.placeholder.PlaceholderView;
import com.synevik.library.utils.views.toolbar.HCToolbarView;

public final class FragmentHcChatsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView chatsList;

  /**
   * Same object as the private root returned by getRoot, exposed under a second name.
   */
  @NonNull
  public final FrameLayout rootContainer;

  /**
   * Its container is bound as a separate field, so bind requires both IDs to be present.
   */
  @NonNull
  public final AppCompatImageButton createChat;

  @NonNull
  public final FrameLayout createChatButtonContainer;

  @NonNull
  public final FrameLayout newChatsIndicator;

  @NonNull
  public final PlaceholderView placeholder;

  @NonNull
  public final LinearLayout screenContent;

  @NonNull
  public final HCToolbarView toolbarView;

  private FragmentHcChatsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView chatsList,
      @NonNull FrameLayout rootContainer, @NonNull AppCompatImageButton createChat,
      @NonNull FrameLayout createChatButtonContainer, @NonNull FrameLayout newChatsIndicator,
      @NonNull PlaceholderView placeholder, @NonNull LinearLayout screenContent,
      @NonNull HCToolbarView toolbarView) {
    this.rootView = rootView;
    this.chatsList = chatsList;
    this.rootContainer = rootContainer;
    this.createChat = createChat;
    this.createChatButtonContainer = createChatButtonContainer;
    this.newChatsIndicator = newChatsIndicator;
    this.placeholder = placeholder;
    this.screenContent = screenContent;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHcChatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the inflater returns the new root. addView attaches it afterwards,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_hc_chats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHcChatsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its ID for the exception below.
    int id;
    // Lookup order decides which ID the exception names. With both create_chat and toolbar_view
    // absent, the break at create_chat fires first and the message names only the create_chat ID.
    missingId: {
      id = R.id.chats_list;
      RecyclerView chatsList = rootView.findViewById(id);
      if (chatsList == null) {
        break missingId;
      }

      // Cast without a lookup, so rootContainer can never be the missing view. A non-FrameLayout
      // root fails here with ClassCastException, after chats_list was found.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.create_chat;
      AppCompatImageButton createChat = rootView.findViewById(id);
      if (createChat == null) {
        break missingId;
      }

      id = R.id.create_chat_button_container;
      FrameLayout createChatButtonContainer = rootView.findViewById(id);
      if (createChatButtonContainer == null) {
        break missingId;
      }

      id = R.id.new_chats_indicator;
      FrameLayout newChatsIndicator = rootView.findViewById(id);
      if (newChatsIndicator == null) {
        break missingId;
      }

      id = R.id.placeholder;
      PlaceholderView placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.screen_content;
      LinearLayout screenContent = rootView.findViewById(id);
      if (screenContent == null) {
        break missingId;
      }

      id = R.id.toolbar_view;
      HCToolbarView toolbarView = rootView.findViewById(id);
      if (toolbarView == null) {
        break missingId;
      }

      return new FragmentHcChatsBinding((FrameLayout) rootView, chatsList, rootContainer, createChat,
          createChatButtonContainer, newChatsIndicator, placeholder, screenContent, toolbarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
