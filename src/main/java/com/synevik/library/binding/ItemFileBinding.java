/*
 * Wraps a RelativeLayout row that shows a file's icon, name, size and type next to a checkbox.
 * Callers pass an already inflated view to bind; no inflate method exists here. bind checks five
 * ids in a fixed order, keeping the current one in id, so that a failed lookup can name exactly
 * that resource in the thrown exception before any object is built.
 */
package com.synevik.library.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;
import com.synevik.library.utils.views.HCSmoothCheckBox;

public final class ItemFileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HCSmoothCheckBox checkbox;

  @NonNull
  public final AppCompatImageView fileIcon;

  @NonNull
  public final AppCompatTextView fileName;

  @NonNull
  public final AppCompatTextView fileSize;

  @NonNull
  public final AppCompatTextView fileType;

  private ItemFileBinding(@NonNull RelativeLayout rootView, @NonNull HCSmoothCheckBox checkbox,
      @NonNull AppCompatImageView fileIcon, @NonNull AppCompatTextView fileName,
      @NonNull AppCompatTextView fileSize, @NonNull AppCompatTextView fileType) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.fileIcon = fileIcon;
    this.fileName = fileName;
    this.fileSize = fileSize;
    this.fileType = fileType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with that view's id.
    int id;
    missingId: {
      id = R.id.checkbox;
      HCSmoothCheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      // Field names differ from the layout ids: fileIcon comes from R.id.file_iv, and the three
      // text fields from file_name_tv, file_size_tv and file_type_tv.
      id = R.id.file_iv;
      AppCompatImageView fileIcon = rootView.findViewById(id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.file_name_tv;
      AppCompatTextView fileName = rootView.findViewById(id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.file_size_tv;
      AppCompatTextView fileSize = rootView.findViewById(id);
      if (fileSize == null) {
        break missingId;
      }

      // The last lookup; reaching the return below means all five children were found and id is no
      // longer needed.
      id = R.id.file_type_tv;
      AppCompatTextView fileType = rootView.findViewById(id);
      if (fileType == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, so a root of another class throws
      // ClassCastException after every lookup has passed.
      return new ItemFileBinding((RelativeLayout) rootView, checkbox, fileIcon, fileName, fileSize,
          fileType);
    }
    // For example, a layout lacking only file_size_tv stops at that check, leaving id as
    // R.id.file_size_tv for this name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
