/*
 * Binds an inflated footer view: finds its rounded card and title text under a FrameLayout root
 * and holds them in final fields. Only bind is offered, so the view must already exist.
 */
package com.synevik.library.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;
import com.synevik.library.utils.views.optroundcardview.HcOptRoundCardView;

public final class FooterCardBinding implements ViewBinding {

  private final FrameLayout rootView;

  @NonNull public final HcOptRoundCardView footerCard;

  @NonNull public final AppCompatTextView footerTitle;

  private FooterCardBinding(@NonNull FrameLayout rootView,
      @NonNull HcOptRoundCardView footerCard, @NonNull AppCompatTextView footerTitle) {
    this.rootView = rootView;
    this.footerCard = footerCard;
    this.footerTitle = footerTitle;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterCardBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The card is a child found by R.id.footerCard, separate from the FrameLayout root. If it is
      // absent, the error names footerCard and the title is never checked.
      id = R.id.footerCard;
      HcOptRoundCardView footerCard = rootView.findViewById(id);
      if (footerCard == null) {
        break missingId;
      }

      id = R.id.footerTitle;
      AppCompatTextView footerTitle = rootView.findViewById(id);
      if (footerTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a FrameLayout.
      return new FooterCardBinding((FrameLayout) rootView, footerCard, footerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
