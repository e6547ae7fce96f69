/*
 * Wraps a chat list row, a LinearLayout with an avatar, online marker, name, status, time, unread
 * count and last message, into typed fields. inflate builds it from R.layout.item_hc_chat,
 * optionally attaches it, and then calls bind. bind resolves eight children by id in a fixed
 * order; the first missing one stops the lookup and is named in a NullPointerException. The
 * rootLayout field is the root view itself, so it and getRoot() refer to the same LinearLayout.
 * lastMessage is an EmojiAppCompatTextView from the androidx emoji library, and avatarView comes
 * from an external AvatarView widget.
 */
package com.synevik.library.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.goodayapps.widget.AvatarView;
import com.synevik.library.R;
import com.synevik.library.utils.views.toolbar.avatar_view.HCOnlineView;

public final class ItemHcChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  /**
   * Holds the same object as rootView, set from the cast in bind rather than from a lookup.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final AppCompatTextView fullName;

  @NonNull
  public final HCOnlineView onlineStatus;

  @NonNull
  public final FrameLayout icContainer;

  @NonNull
  public final EmojiAppCompatTextView lastMessage;

  @NonNull
  public final LinearLayout nameContainer;

  @NonNull
  public final AppCompatTextView status;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final AppCompatTextView unread;

  private ItemHcChatBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatarView,
      @NonNull LinearLayout rootLayout, @NonNull AppCompatTextView fullName,
      @NonNull HCOnlineView onlineStatus, @NonNull FrameLayout icContainer,
      @NonNull EmojiAppCompatTextView lastMessage, @NonNull LinearLayout nameContainer,
      @NonNull AppCompatTextView status, @NonNull AppCompatTextView time,
      @NonNull AppCompatTextView unread) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.rootLayout = rootLayout;
    this.fullName = fullName;
    this.onlineStatus = onlineStatus;
    this.icContainer = icContainer;
    this.lastMessage = lastMessage;
    this.nameContainer = nameContainer;
    this.status = status;
    this.time = time;
    this.unread = unread;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHcChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and attaches by hand, so the root gets layout params from
    // parent; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.item_hc_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHcChatBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with that view's id.
    int id;
    missingId: {
      id = R.id.avatar_view;
      AvatarView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      // The cast comes after the avatar lookup, so a root that is not a LinearLayout fails with
      // ClassCastException only when avatar_view exists.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.full_name;
      AppCompatTextView fullName = rootView.findViewById(id);
      if (fullName == null) {
        break missingId;
      }

      // Field and id names differ here: onlineStatus comes from R.id.hc_online_status.
      id = R.id.hc_online_status;
      HCOnlineView onlineStatus = rootView.findViewById(id);
      if (onlineStatus == null) {
        break missingId;
      }

      id = R.id.ic_container;
      FrameLayout icContainer = rootView.findViewById(id);
      if (icContainer == null) {
        break missingId;
      }

      id = R.id.last_message;
      EmojiAppCompatTextView lastMessage = rootView.findViewById(id);
      if (lastMessage == null) {
        break missingId;
      }

      id = R.id.name_container;
      LinearLayout nameContainer = rootView.findViewById(id);
      if (nameContainer == null) {
        break missingId;
      }

      id = R.id.status;
      AppCompatTextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.time;
      AppCompatTextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      // The last of eight checks; each earlier one can exit the block, so reaching the return
      // below means all children were found.
      id = R.id.unread;
      AppCompatTextView unread = rootView.findViewById(id);
      if (unread == null) {
        break missingId;
      }

      // rootView is cast a second time for the constructor; it is the same object as rootLayout.
      return new ItemHcChatBinding((LinearLayout) rootView, avatarView, rootLayout, fullName,
          onlineStatus, icContainer, lastMessage, nameContainer, status, time, unread);
    }
    // With only R.id.time absent, the chain stops at that check, leaving id as R.id.time for the
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
