/*
 * Wraps a square folder tile, rooted at SquareRelativeLayout, holding a photo, a title, a count
 * and two overlay views. bind is the only factory, so the caller supplies an inflated view. bind
 * resolves each child by id in a fixed order and throws a NullPointerException naming the first id
 * not found, so a returned object always has every field set.
 */
package com.synevik.library.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;
import com.synevik.library.utils.views.SquareRelativeLayout;

public final class ItemFolderBinding implements ViewBinding {
  @NonNull
  private final SquareRelativeLayout rootView;

  /**
   * Typed as plain View because nothing beyond View is needed from it; the same holds for
   * transparentBg.
   */
  @NonNull
  public final View bottomOverlay;

  @NonNull
  public final AppCompatTextView folderCount;

  @NonNull
  public final AppCompatTextView folderTitle;

  @NonNull
  public final AppCompatImageView photo;

  @NonNull
  public final View transparentBg;

  private ItemFolderBinding(@NonNull SquareRelativeLayout rootView, @NonNull View bottomOverlay,
      @NonNull AppCompatTextView folderCount, @NonNull AppCompatTextView folderTitle,
      @NonNull AppCompatImageView photo, @NonNull View transparentBg) {
    this.rootView = rootView;
    this.bottomOverlay = bottomOverlay;
    this.folderCount = folderCount;
    this.folderTitle = folderTitle;
    this.photo = photo;
    this.transparentBg = transparentBg;
  }

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFolderBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with that view's id.
    int id;
    missingId: {
      id = R.id.bottomOverlay;
      // Lookups run in declaration order, so with both bottomOverlay and folder_title missing, the
      // error names bottomOverlay.
      View bottomOverlay = rootView.findViewById(id);
      if (bottomOverlay == null) {
        break missingId;
      }

      id = R.id.folder_count;
      AppCompatTextView folderCount = rootView.findViewById(id);
      if (folderCount == null) {
        break missingId;
      }

      id = R.id.folder_title;
      AppCompatTextView folderTitle = rootView.findViewById(id);
      if (folderTitle == null) {
        break missingId;
      }

      // The photo field is filled from R.id.iv_photo; ItemMediaBinding looks up the same id, so
      // both layouts must keep it.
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

      // A root that is not a SquareRelativeLayout fails with ClassCastException here, after all
      // five lookups have succeeded.
      return new ItemFolderBinding((SquareRelativeLayout) rootView, bottomOverlay, folderCount,
          folderTitle, photo, transparentBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
