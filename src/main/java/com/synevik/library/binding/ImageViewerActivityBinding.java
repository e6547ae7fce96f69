/*
 * Gives typed access to the activity_hc_image_viewer views under a RelativeLayout root: back and
 * share buttons, a zoomable PhotoView, a sender name, a swipe-back layout and a toolbar row.
 * inflate builds the tree and hands it to bind, which resolves six children by ID and uses the
 * root itself as container. The first absent view aborts with its resource name, so a built
 * binding has no null fields.
 */
package com.synevik.library.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.synevik.library.R;
import com.synevik.library.utils.views.swipe_back.SwipeBackLayout;

public final class ImageViewerActivityBinding implements ViewBinding {

  private final RelativeLayout rootView;

  @NonNull public final AppCompatImageButton backButton;

  @NonNull public final AppCompatImageButton shareButton;

  /**
   * This is not a child: bind fills it with the root, so container and getRoot refer to the same
   * RelativeLayout.
   */
  @NonNull public final RelativeLayout container;

  @NonNull public final PhotoView photoView;

  @NonNull public final AppCompatTextView senderName;

  @NonNull public final SwipeBackLayout swipeBack;

  @NonNull public final LinearLayout toolbar;

  private ImageViewerActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull AppCompatImageButton shareButton,
      @NonNull RelativeLayout container, @NonNull PhotoView photoView,
      @NonNull AppCompatTextView senderName, @NonNull SwipeBackLayout swipeBack,
      @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.shareButton = shareButton;
    this.container = container;
    this.photoView = photoView;
    this.senderName = senderName;
    this.swipeBack = swipeBack;
    this.toolbar = toolbar;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageViewerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageViewerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflating, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_hc_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageViewerActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The fields backButton and shareButton come from the IDs action_back and action_share, so
      // these IDs, not the field names, must exist in the layout.
      id = R.id.action_back;
      AppCompatImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.action_share;
      AppCompatImageButton shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      // Cast with no ID check, placed between lookups. A root that is not a RelativeLayout throws
      // ClassCastException here, after both buttons were found.
      RelativeLayout container = (RelativeLayout) rootView;
      id = R.id.photo_view;
      PhotoView photoView = rootView.findViewById(id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.sender_name;
      AppCompatTextView senderName = rootView.findViewById(id);
      if (senderName == null) {
        break missingId;
      }

      // The swipe layout is stored as swipeBack but found by swipe_dismiss, so if it is absent the
      // error names swipe_dismiss.
      id = R.id.swipe_dismiss;
      SwipeBackLayout swipeBack = rootView.findViewById(id);
      if (swipeBack == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ImageViewerActivityBinding((RelativeLayout) rootView, backButton, shareButton,
          container, photoView, senderName, swipeBack, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
