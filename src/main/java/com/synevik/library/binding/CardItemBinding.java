/*
 * Wraps an already inflated card-item view, resolving its card, title, description and indicator
 * children in one pass so the caller can hold the binding instead of repeating findViewById calls.
 * Only bind creates instances, and the root must be a FrameLayout.
 */
package com.synevik.library.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;
import com.synevik.library.utils.views.optroundcardview.HcOptRoundCardView;

public final class CardItemBinding implements ViewBinding {

  private final FrameLayout rootView;

  @NonNull public final HcOptRoundCardView card;

  @NonNull public final AppCompatTextView description;

  @NonNull public final View indicator;

  @NonNull public final AppCompatTextView title;

  private CardItemBinding(@NonNull FrameLayout rootView, @NonNull HcOptRoundCardView card,
      @NonNull AppCompatTextView description, @NonNull View indicator,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.card = card;
    this.description = description;
    this.indicator = indicator;
    this.title = title;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the return. id still holds
    // the ID last tried, so a missing indicator leaves id at R.id.indicator, and that is the name
    // put in the exception.
    missingId: {
      id = R.id.card;
      HcOptRoundCardView card = rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.indicator;
      View indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout, even when all four
      // children were found.
      return new CardItemBinding((FrameLayout) rootView, card, description, indicator, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
