/*
 * Wraps a card layout with title and description text views, rooted at a FrameLayout, into typed
 * fields. Only bind is offered, so the caller must already hold an inflated view of the matching
 * layout. bind finds the three children by id, and the first one it cannot find is reported by
 * resource name in a NullPointerException.
 */
package com.synevik.library.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;
import com.synevik.library.utils.views.optroundcardview.HcOptRoundCardView;

public final class ItemArticleCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView articleDescription;

  @NonNull
  public final AppCompatTextView articleTitle;

  @NonNull
  public final HcOptRoundCardView card;

  private ItemArticleCardBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView articleDescription, @NonNull AppCompatTextView articleTitle,
      @NonNull HcOptRoundCardView card) {
    this.rootView = rootView;
    this.articleDescription = articleDescription;
    this.articleTitle = articleTitle;
    this.card = card;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * findViewById searches the given view and its descendants, so every id must occur somewhere
   * under rootView.
   */
  @NonNull
  public static ItemArticleCardBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with that view's id.
    int id;
    missingId: {
      id = R.id.articleDescription;
      AppCompatTextView articleDescription = rootView.findViewById(id);
      if (articleDescription == null) {
        break missingId;
      }

      id = R.id.articleTitle;
      AppCompatTextView articleTitle = rootView.findViewById(id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.card;
      HcOptRoundCardView card = rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }

      // The cast comes after every lookup has succeeded; a root that is not a FrameLayout
      // therefore throws ClassCastException only once all three children exist.
      return new ItemArticleCardBinding((FrameLayout) rootView, articleDescription, articleTitle,
          card);
    }
    // With articleTitle missing, id still equals R.id.articleTitle, and its full resource name is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
