/*
 * Binds a FrameLayout-rooted layout with two image buttons, an image view, an
 * HCCircularProgressBar inside its own container, and a Space. inflate creates the tree from its
 * layout resource and hands it to bind. bind looks up six children by ID in order and reuses the
 * root as rootContainer. It throws NullPointerException naming the first ID not found.
 */
package com.synevik.library.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;
import com.synevik.library.utils.views.HCCircularProgressBar;

public final class LayoutHcMsgImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageButton actionCancel;

  @NonNull
  public final AppCompatImageButton actionRetry;

  @NonNull
  public final AppCompatImageView image;

  /**
   * The root view itself, the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final HCCircularProgressBar progressBar;

  @NonNull
  public final FrameLayout progressBarContainer;

  /**
   * A Space takes up layout room without drawing; bind still requires it to be present.
   */
  @NonNull
  public final Space nameSpace;

  private LayoutHcMsgImageBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageButton actionCancel, @NonNull AppCompatImageButton actionRetry,
      @NonNull AppCompatImageView image, @NonNull FrameLayout rootContainer,
      @NonNull HCCircularProgressBar progressBar, @NonNull FrameLayout progressBarContainer,
      @NonNull Space nameSpace) {
    this.rootView = rootView;
    this.actionCancel = actionCancel;
    this.actionRetry = actionRetry;
    this.image = image;
    this.rootContainer = rootContainer;
    this.progressBar = progressBar;
    this.progressBarContainer = progressBarContainer;
    this.nameSpace = nameSpace;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHcMsgImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the new root comes back. addView attaches it only when asked, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.layout_hc_msg_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHcMsgImageBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its ID for the exception below.
    int id;
    // Lookup order sets which ID the error names. With hc_progress_bar and name_space both
    // missing, the break at the progress bar runs first, so only hc_progress_bar is reported.
    missingId: {
      id = R.id.hc_action_cancel;
      AppCompatImageButton actionCancel = rootView.findViewById(id);
      if (actionCancel == null) {
        break missingId;
      }

      id = R.id.hc_action_retry;
      AppCompatImageButton actionRetry = rootView.findViewById(id);
      if (actionRetry == null) {
        break missingId;
      }

      id = R.id.hc_image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // Cast rather than looked up, so it cannot be reported missing. A root of another type
      // throws ClassCastException here, after the first three lookups have passed.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.hc_progress_bar;
      HCCircularProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.hc_progress_bar_container;
      FrameLayout progressBarContainer = rootView.findViewById(id);
      if (progressBarContainer == null) {
        break missingId;
      }

      id = R.id.name_space;
      Space nameSpace = rootView.findViewById(id);
      if (nameSpace == null) {
        break missingId;
      }

      return new LayoutHcMsgImageBinding((FrameLayout) rootView, actionCancel, actionRetry, image,
          rootContainer, progressBar, progressBarContainer, nameSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
