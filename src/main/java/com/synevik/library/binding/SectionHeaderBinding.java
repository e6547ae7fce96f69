/*
 * Binds an inflated section header whose root is a rounded card holding an indicator view and a
 * title. bind reuses the root as the card and finds the other two by ID; only bind is provided.
 */
package com.synevik.library.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;
import com.synevik.library.utils.views.optroundcardview.HcOptRoundCardView;

public final class SectionHeaderBinding implements ViewBinding {

  private final HcOptRoundCardView rootView;

  @NonNull public final HcOptRoundCardView card;

  @NonNull public final View sectionIndicator;

  @NonNull public final AppCompatTextView sectionTitle;

  private SectionHeaderBinding(@NonNull HcOptRoundCardView rootView,
      @NonNull HcOptRoundCardView card, @NonNull View sectionIndicator,
      @NonNull AppCompatTextView sectionTitle) {
    this.rootView = rootView;
    this.card = card;
    this.sectionIndicator = sectionIndicator;
    this.sectionTitle = sectionTitle;
  }

  @NonNull
  @Override
  public HcOptRoundCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The card is the root itself, so it needs no lookup and cannot be reported missing. A root
      // of another type throws ClassCastException.
      HcOptRoundCardView card = (HcOptRoundCardView) rootView;

      // The indicator is read as a plain View, so any view type with this ID is accepted.
      id = R.id.sectionIndicator;
      View sectionIndicator = rootView.findViewById(id);
      if (sectionIndicator == null) {
        break missingId;
      }

      id = R.id.sectionTitle;
      AppCompatTextView sectionTitle = rootView.findViewById(id);
      if (sectionTitle == null) {
        break missingId;
      }

      // rootView and card receive the same object.
      return new SectionHeaderBinding((HcOptRoundCardView) rootView, card, sectionIndicator,
          sectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
