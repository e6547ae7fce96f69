/*
 * Wraps a square media tile, rooted at SquareRelativeLayout, with a photo, a checkbox, a video
 * icon and an overlay view. Only bind is provided, so the caller supplies an inflated view. bind
 * resolves four children in a fixed order and throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.synevik.library.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;
import com.synevik.library.utils.views.HCSmoothCheckBox;
import com.synevik.library.utils.views.SquareRelativeLayout;

public final class ItemMediaBinding implements ViewBinding {
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final HCSmoothCheckBox checkbox;

  @NonNull
  public final AppCompatImageView photo;

  @NonNull
  public final View transparentBg;

  @NonNull
  public final AppCompatImageView videoIcon;

  private ItemMediaBinding(@NonNull SquareRelativeLayout rootView,
      @NonNull HCSmoothCheckBox checkbox, @NonNull AppCompatImageView photo,
      @NonNull View transparentBg, @NonNull AppCompatImageView videoIcon) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.photo = photo;
    this.transparentBg = transparentBg;
    this.videoIcon = videoIcon;
  }

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with that view's id.
    int id;
    missingId: {
      // Checked first, so a layout missing both checkbox and video_icon reports R.id.checkbox.
      id = R.id.checkbox;
      HCSmoothCheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      // Uses the same iv_photo and transparent_bg ids as ItemFolderBinding, so a rename in one
      // layout must be matched in the other.
      id = R.id.iv_photo;
      AppCompatImageView photo = rootView.findViewById(id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.transparent_bg;
      View transparentBg = rootView.findViewById(id);
      if (transparentBg == null) {
        break missingId;
      }

      id = R.id.video_icon;
      AppCompatImageView videoIcon = rootView.findViewById(id);
      if (videoIcon == null) {
        break missingId;
      }

      // The cast runs last; a root of another class throws ClassCastException only after all four
      // lookups pass.
      return new ItemMediaBinding((SquareRelativeLayout) rootView, checkbox, photo, transparentBg,
          videoIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
