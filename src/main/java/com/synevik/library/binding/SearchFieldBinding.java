/*
 * Binds the layout_hc_search_field layout, whose root is an HcOptRoundCardView holding clear, left
 * and right icons and an edit text. inflate builds the tree unattached and hands its root to bind.
 * bind casts the root first and then runs four lookups, either building the binding or throwing
 * NullPointerException that names the first absent id. The root is exposed both through getRoot
 * and through the public container field.
 */
package com.synevik.library.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;
import com.synevik.library.utils.views.optroundcardview.HcOptRoundCardView;

public final class SearchFieldBinding implements ViewBinding {
  @NonNull
  private final HcOptRoundCardView rootView;

  /**
   * Not looked up by id; it is the root cast to HcOptRoundCardView, so it always equals getRoot().
   */
  @NonNull
  public final HcOptRoundCardView container;

  @NonNull
  public final AppCompatImageView iconClear;

  @NonNull
  public final AppCompatImageView iconLeft;

  @NonNull
  public final AppCompatImageView iconRight;

  @NonNull
  public final AppCompatEditText text;

  private SearchFieldBinding(@NonNull HcOptRoundCardView rootView,
      @NonNull HcOptRoundCardView container, @NonNull AppCompatImageView iconClear,
      @NonNull AppCompatImageView iconLeft, @NonNull AppCompatImageView iconRight,
      @NonNull AppCompatEditText text) {
    this.rootView = rootView;
    this.container = container;
    this.iconClear = iconClear;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.text = text;
  }

  @Override
  @NonNull
  public HcOptRoundCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is the card root itself, which bind needs for its
    // cast.
    View root = inflater.inflate(R.layout.layout_hc_search_field, parent, false);
    if (attachToParent) {
      // addView on a null parent throws, so attachToParent true requires a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFieldBinding bind(@NonNull View rootView) {
    // Cast before any lookup, so a root of another type throws ClassCastException before any
    // missing icon is reported.
    HcOptRoundCardView container = (HcOptRoundCardView) rootView;

    // Holds the id being looked up, so the throw below can name the one that was not found.
    int id;
    missingId: {
      // Checked in order icon_clear, icon_left, icon_right, text. For example, if icon_left and
      // text are both missing, the message names icon_left.
      id = R.id.icon_clear;
      AppCompatImageView iconClear = rootView.findViewById(id);
      if (iconClear == null) {
        break missingId;
      }

      id = R.id.icon_left;
      AppCompatImageView iconLeft = rootView.findViewById(id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.icon_right;
      AppCompatImageView iconRight = rootView.findViewById(id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatEditText text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The root is cast a second time here; rootView and container are the same object.
      return new SearchFieldBinding((HcOptRoundCardView) rootView, container, iconClear, iconLeft,
          iconRight, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
