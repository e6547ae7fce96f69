/*
 * Binds an inflated icon card whose root is itself a rounded card view containing an icon, a title
 * and a description. bind reuses the root as the card and looks up the three children, so card and
 * getRoot return the same object.
 */
package com.synevik.library.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;
import com.synevik.library.utils.views.optroundcardview.HcOptRoundCardView;

public final class IconCardBinding implements ViewBinding {

  private final HcOptRoundCardView rootView;

  @NonNull public final HcOptRoundCardView card;

  @NonNull public final AppCompatTextView description;

  @NonNull public final AppCompatImageView icon;

  @NonNull public final AppCompatTextView title;

  private IconCardBinding(@NonNull HcOptRoundCardView rootView, @NonNull HcOptRoundCardView card,
      @NonNull AppCompatTextView description, @NonNull AppCompatImageView icon,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.card = card;
    this.description = description;
    this.icon = icon;
    this.title = title;
  }

  @NonNull
  @Override
  public HcOptRoundCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IconCardBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The card is the root cast directly, with no ID lookup, so it can never be the missing
      // view. A root of another type throws ClassCastException here, before any lookup.
      HcOptRoundCardView card = (HcOptRoundCardView) rootView;

      // id is first assigned here, and every break comes after an assignment, so the error path
      // always has a looked-up ID to report.
      id = R.id.description;
      AppCompatTextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The same root reference fills both the rootView and card fields.
      return new IconCardBinding((HcOptRoundCardView) rootView, card, description, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
