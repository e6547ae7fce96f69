/*
 * Wraps a CardView-rooted welcome panel that shows an emoji-capable message and a waiting
 * indicator. inflate builds it from R.layout.layout_hc_welcome_view and hands the root to bind.
 * bind resolves both children by id and throws a NullPointerException naming the first one
 * missing. The cardView field and getRoot() both refer to the root card itself.
 */
package com.synevik.library.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;
import com.synevik.library.utils.views.indicator.AVLoadingIndicatorView;

public final class LayoutHcWelcomeViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final EmojiAppCompatTextView welcomeMessage;

  @NonNull
  public final AVLoadingIndicatorView progressWaiting;

  @NonNull
  public final CardView cardView;

  private LayoutHcWelcomeViewBinding(@NonNull CardView rootView,
      @NonNull EmojiAppCompatTextView welcomeMessage,
      @NonNull AVLoadingIndicatorView progressWaiting, @NonNull CardView cardView) {
    this.rootView = rootView;
    this.welcomeMessage = welcomeMessage;
    this.progressWaiting = progressWaiting;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHcWelcomeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root layout params without attaching it; attaching happens through
    // addView below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_hc_welcome_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHcWelcomeViewBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with that view's id.
    int id;
    missingId: {
      // The field name welcomeMessage differs from its id, synevikChatWelcomeMessageText; both
      // lookups use ids that differ from their field names.
      id = R.id.synevikChatWelcomeMessageText;
      EmojiAppCompatTextView welcomeMessage = rootView.findViewById(id);
      if (welcomeMessage == null) {
        break missingId;
      }

      id = R.id.progress_waiting;
      AVLoadingIndicatorView progressWaiting = rootView.findViewById(id);
      if (progressWaiting == null) {
        break missingId;
      }

      // The root is cast instead of looked up, and only after both children are found, so a
      // non-CardView root throws ClassCastException at this point.
      CardView cardView = (CardView) rootView;

      return new LayoutHcWelcomeViewBinding((CardView) rootView, welcomeMessage, progressWaiting,
          cardView);
    }
    // For example, if only progress_waiting is missing, id still holds R.id.progress_waiting, and
    // its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
