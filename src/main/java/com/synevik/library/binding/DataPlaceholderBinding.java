/*
 * Gives typed access to the layout_data_placeholder views under a FrameLayout root: a placeholder
 * container with an icon, a title and a subtitle, and a progress container with a loading
 * indicator. Only the three-argument inflate is offered, so callers must choose a parent and
 * whether to attach. bind checks six children in order and builds the binding only when all of
 * them are present.
 */
package com.synevik.library.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;
import com.synevik.library.utils.views.indicator.AVLoadingIndicatorView;

public final class DataPlaceholderBinding implements ViewBinding {

  private final FrameLayout rootView;

  /**
   * Looked up by placeholder_container. The icon and texts are found from the root, not from this
   * container, so bind does not check that they sit inside it.
   */
  @NonNull public final LinearLayout placeholderContainer;

  @NonNull public final AppCompatImageView placeholderIcon;

  @NonNull public final EmojiAppCompatTextView placeholdersSubtitle;

  @NonNull public final EmojiAppCompatTextView placeholdersTitle;

  @NonNull public final FrameLayout progressContainer;

  @NonNull public final AVLoadingIndicatorView progressIndicator;

  private DataPlaceholderBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout placeholderContainer, @NonNull AppCompatImageView placeholderIcon,
      @NonNull EmojiAppCompatTextView placeholdersSubtitle,
      @NonNull EmojiAppCompatTextView placeholdersTitle,
      @NonNull FrameLayout progressContainer,
      @NonNull AVLoadingIndicatorView progressIndicator) {
    this.rootView = rootView;
    this.placeholderContainer = placeholderContainer;
    this.placeholderIcon = placeholderIcon;
    this.placeholdersSubtitle = placeholdersSubtitle;
    this.placeholdersTitle = placeholdersTitle;
    this.progressContainer = progressContainer;
    this.progressIndicator = progressIndicator;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params for the root. Adding happens separately below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_data_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataPlaceholderBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.placeholder_container;
      LinearLayout placeholderContainer = rootView.findViewById(id);
      if (placeholderContainer == null) {
        break missingId;
      }

      id = R.id.placeholder_icon;
      AppCompatImageView placeholderIcon = rootView.findViewById(id);
      if (placeholderIcon == null) {
        break missingId;
      }

      // Both text IDs use the plural placeholders_ prefix, while the container and icon use
      // placeholder_. An ID renamed in the layout must be renamed here too, since the old R.id
      // constant would no longer exist.
      id = R.id.placeholders_subtitle;
      EmojiAppCompatTextView placeholdersSubtitle = rootView.findViewById(id);
      if (placeholdersSubtitle == null) {
        break missingId;
      }

      id = R.id.placeholders_title;
      EmojiAppCompatTextView placeholdersTitle = rootView.findViewById(id);
      if (placeholdersTitle == null) {
        break missingId;
      }

      id = R.id.progress_container;
      FrameLayout progressContainer = rootView.findViewById(id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      AVLoadingIndicatorView progressIndicator = rootView.findViewById(id);
      if (progressIndicator == null) {
        break missingId;
      }

      // Parameter order is container, icon, subtitle, title, progress container, indicator.
      // Subtitle and title share a type, so swapping them would compile and silently cross the two
      // fields.
      return new DataPlaceholderBinding((FrameLayout) rootView, placeholderContainer,
          placeholderIcon, placeholdersSubtitle, placeholdersTitle, progressContainer,
          progressIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
