/*
 * Binds an inflated category row: bind finds its title and description text views under a
 * LinearLayout root and keeps them in final fields. There is no inflate method, so the caller
 * supplies the view.
 */
package com.synevik.library.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;

public final class CategoryItemBinding implements ViewBinding {

  private final LinearLayout rootView;

  @NonNull public final EmojiAppCompatTextView categoryDescription;

  @NonNull public final EmojiAppCompatTextView categoryTitle;

  private CategoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull EmojiAppCompatTextView categoryDescription,
      @NonNull EmojiAppCompatTextView categoryTitle) {
    this.rootView = rootView;
    this.categoryDescription = categoryDescription;
    this.categoryTitle = categoryTitle;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Description is checked before title, so if both are absent the error names
      // categoryDescription.
      id = R.id.categoryDescription;
      EmojiAppCompatTextView categoryDescription = rootView.findViewById(id);
      if (categoryDescription == null) {
        break missingId;
      }

      id = R.id.categoryTitle;
      EmojiAppCompatTextView categoryTitle = rootView.findViewById(id);
      if (categoryTitle == null) {
        break missingId;
      }

      // The root itself is cast rather than looked up, so a root of another type fails with
      // ClassCastException here, after both children were found.
      return new CategoryItemBinding((LinearLayout) rootView, categoryDescription, categoryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
