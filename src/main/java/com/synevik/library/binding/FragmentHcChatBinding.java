/*
 * Binds the chat screen layout, a FrameLayout root holding a RecyclerView, a RichEditText with
 * image and text buttons, a FabDownView, a placeholder, a toolbar, a branding view and several
 * containers. inflate creates the tree from its layout and passes it to bind. bind resolves
 * sixteen children by ID in a fixed order, plus the root reused as rootContainer. The chat tools
 * section is a nested layout, so bind hands that subtree to ArticleContentBinding.bind and stores
 * the resulting binding rather than a plain view. Any missing ID ends the lookup with a
 * NullPointerException naming it.
 */
package com.synevik.library.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;
import com.synevik.library.utils.views.HCBrandingView;
import com.synevik.library.utils.views.edit_text.RichEditText;
import com.synevik.library.utils.views.fab_down.FabDownView;
import com.synevik.library.utils.views.placeholder.PlaceholderView;
import com.synevik.library.utils.views.toolbar.HCToolbarView;

public final class FragmentHcChatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so bind accepts any view type under that ID.
   */
  @NonNull
  public final View bottomOutline;

  @NonNull
  public final AppCompatImageButton sendIcon;

  @NonNull
  public final AppCompatButton sendText;

  @NonNull
  public final AppCompatImageButton attachments;

  @NonNull
  public final CoordinatorLayout chatContainer;

  @NonNull
  public final FragmentContainerView childFragments;

  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final RichEditText messageEditText;

  @NonNull
  public final FabDownView fabDown;

  @NonNull
  public final FrameLayout additionalWidgetsContainer;

  @NonNull
  public final HCBrandingView brandingView;

  /**
   * A nested binding, not a view: its children are reached through it, and its root is the view
   * found under the chat tools ID.
   */
  @NonNull
  public final ArticleContentBinding chatTools;

  @NonNull
  public final LinearLayout messageArea;

  @NonNull
  public final FrameLayout messageAreaContainer;

  @NonNull
  public final RecyclerView messagesList;

  @NonNull
  public final PlaceholderView placeholder;

  @NonNull
  public final HCToolbarView toolbarView;

  private FragmentHcChatBinding(@NonNull FrameLayout rootView, @NonNull View bottomOutline,
      @NonNull AppCompatImageButton sendIcon, @NonNull AppCompatButton sendText,
      @NonNull AppCompatImageButton attachments, @NonNull CoordinatorLayout chatContainer,
      @NonNull FragmentContainerView childFragments, @NonNull FrameLayout rootContainer,
      @NonNull RichEditText messageEditText, @NonNull FabDownView fabDown,
      @NonNull FrameLayout additionalWidgetsContainer, @NonNull HCBrandingView brandingView,
      @NonNull ArticleContentBinding chatTools, @NonNull LinearLayout messageArea,
      @NonNull FrameLayout messageAreaContainer, @NonNull RecyclerView messagesList,
      @NonNull PlaceholderView placeholder, @NonNull HCToolbarView toolbarView) {
    this.rootView = rootView;
    this.bottomOutline = bottomOutline;
    this.sendIcon = sendIcon;
    this.sendText = sendText;
    this.attachments = attachments;
    this.chatContainer = chatContainer;
    this.childFragments = childFragments;
    this.rootContainer = rootContainer;
    this.messageEditText = messageEditText;
    this.fabDown = fabDown;
    this.additionalWidgetsContainer = additionalWidgetsContainer;
    this.brandingView = brandingView;
    this.chatTools = chatTools;
    this.messageArea = messageArea;
    this.messageAreaContainer = messageAreaContainer;
    this.messagesList = messagesList;
    this.placeholder = placeholder;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHcChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the new root rather than parent, which bind needs.
    // addView then attaches it, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_hc_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHcChatBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its ID for the exception below.
    int id;
    // Lookups run in the listed order and each assigns id first, so a failure reports only the
    // first missing view. For example, if both the send icon button and the messages list were
    // absent, the message would name only the btnSendIcon ID.
    missingId: {
      id = R.id.bottomOutline;
      View bottomOutline = rootView.findViewById(id);
      if (bottomOutline == null) {
        break missingId;
      }

      id = R.id.btnSendIcon;
      AppCompatImageButton sendIcon = rootView.findViewById(id);
      if (sendIcon == null) {
        break missingId;
      }

      id = R.id.btnSendText;
      AppCompatButton sendText = rootView.findViewById(id);
      if (sendText == null) {
        break missingId;
      }

      id = R.id.buttonAttachments;
      AppCompatImageButton attachments = rootView.findViewById(id);
      if (attachments == null) {
        break missingId;
      }

      id = R.id.chat_container;
      CoordinatorLayout chatContainer = rootView.findViewById(id);
      if (chatContainer == null) {
        break missingId;
      }

      id = R.id.child_fragments;
      FragmentContainerView childFragments = rootView.findViewById(id);
      if (childFragments == null) {
        break missingId;
      }

      // rootContainer is the root itself, cast without a lookup, so it can never fail the
      // missing-view check. A root of another type throws ClassCastException here.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.edtMsg;
      RichEditText messageEditText = rootView.findViewById(id);
      if (messageEditText == null) {
        break missingId;
      }

      id = R.id.fab_down;
      FabDownView fabDown = rootView.findViewById(id);
      if (fabDown == null) {
        break missingId;
      }

      id = R.id.hc_additional_widgets_container;
      FrameLayout additionalWidgetsContainer = rootView.findViewById(id);
      if (additionalWidgetsContainer == null) {
        break missingId;
      }

      id = R.id.hc_branding_view;
      HCBrandingView brandingView = rootView.findViewById(id);
      if (brandingView == null) {
        break missingId;
      }

      id = R.id.layout_hc_chat_tools;
      // Found as a plain View because it is only handed on to ArticleContentBinding.bind.
      View chatTools = rootView.findViewById(id);
      if (chatTools == null) {
        break missingId;
      }
      // The nested bind searches only inside this subtree and throws its own NullPointerException
      // naming the missing nested ID. That error leaves this method directly, before the lookups
      // that follow are tried. The nested bind also casts this subtree root to CoordinatorLayout.
      ArticleContentBinding binding_chatTools = ArticleContentBinding.bind(chatTools);

      id = R.id.message_area;
      LinearLayout messageArea = rootView.findViewById(id);
      if (messageArea == null) {
        break missingId;
      }

      id = R.id.message_area_container;
      FrameLayout messageAreaContainer = rootView.findViewById(id);
      if (messageAreaContainer == null) {
        break missingId;
      }

      id = R.id.messages_list;
      RecyclerView messagesList = rootView.findViewById(id);
      if (messagesList == null) {
        break missingId;
      }

      id = R.id.placeholder;
      PlaceholderView placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      // This search covers the whole tree, including the nested chat tools subtree, whose own
      // toolbar uses a different ID.
      id = R.id.toolbar_view;
      HCToolbarView toolbarView = rootView.findViewById(id);
      if (toolbarView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout a second time here; both casts yield the same object,
      // stored as rootView and as rootContainer.
      return new FragmentHcChatBinding((FrameLayout) rootView, bottomOutline, sendIcon, sendText,
          attachments, chatContainer, childFragments, rootContainer, messageEditText, fabDown,
          additionalWidgetsContainer, brandingView, binding_chatTools, messageArea,
          messageAreaContainer, messagesList, placeholder, toolbarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
