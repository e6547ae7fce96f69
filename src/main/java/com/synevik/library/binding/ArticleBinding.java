/*
 * Looks up the views of the fragment_hckb_article layout once and keeps them in final fields, so
 * callers reach the title, description, author block, rating area, web view, placeholder and
 * progress bar without their own findViewById calls. inflate builds the tree and hands its root to
 * bind. bind runs fifteen id lookups in a fixed order and then either passes every result to the
 * private constructor or throws. The root is kept privately and is also exposed as the public
 * container field, so both refer to one FrameLayout. All fields are set once in the constructor
 * and never reassigned.
 */
package com.synevik.library.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.goodayapps.widget.AvatarView;
import com.synevik.library.R;
import com.synevik.library.ui.screens.knowledge_base.article.ArticleWebView;
import com.synevik.library.utils.views.placeholder.PlaceholderView;

public final class ArticleBinding implements ViewBinding {
  /**
   * Same object as container. It is kept private and returned by getRoot with its FrameLayout
   * type, so callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout articleContentContainer;

  @NonNull
  public final EmojiAppCompatTextView articleDescription;

  @NonNull
  public final EmojiAppCompatTextView articleTitle;

  @NonNull
  public final AvatarView authorAvatar;

  @NonNull
  public final LinearLayout authorInfoContainer;

  @NonNull
  public final View bottomOutline;

  /**
   * Not looked up by id: bind fills it by casting the root itself, so it always equals getRoot().
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout nameContainer;

  @NonNull
  public final PlaceholderView placeholder;

  @NonNull
  public final View progressHorizontal;

  @NonNull
  public final View ratingOutline;

  @NonNull
  public final FrameLayout ratingView;

  @NonNull
  public final NestedScrollView scrollContentContainer;

  @NonNull
  public final AppCompatTextView updatedAt;

  @NonNull
  public final ArticleWebView webview;

  @NonNull
  public final AppCompatTextView writtenBy;

  private ArticleBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout articleContentContainer,
      @NonNull EmojiAppCompatTextView articleDescription,
      @NonNull EmojiAppCompatTextView articleTitle, @NonNull AvatarView authorAvatar,
      @NonNull LinearLayout authorInfoContainer, @NonNull View bottomOutline,
      @NonNull FrameLayout container, @NonNull LinearLayout nameContainer,
      @NonNull PlaceholderView placeholder, @NonNull View progressHorizontal,
      @NonNull View ratingOutline, @NonNull FrameLayout ratingView,
      @NonNull NestedScrollView scrollContentContainer, @NonNull AppCompatTextView updatedAt,
      @NonNull ArticleWebView webview, @NonNull AppCompatTextView writtenBy) {
    this.rootView = rootView;
    this.articleContentContainer = articleContentContainer;
    this.articleDescription = articleDescription;
    this.articleTitle = articleTitle;
    this.authorAvatar = authorAvatar;
    this.authorInfoContainer = authorInfoContainer;
    this.bottomOutline = bottomOutline;
    this.container = container;
    this.nameContainer = nameContainer;
    this.placeholder = placeholder;
    this.progressHorizontal = progressHorizontal;
    this.ratingOutline = ratingOutline;
    this.ratingView = ratingView;
    this.scrollContentContainer = scrollContentContainer;
    this.updatedAt = updatedAt;
    this.webview = webview;
    this.writtenBy = writtenBy;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies LayoutParams for the root. With
    // true, inflate would return the parent rather than the layout's own root, and bind would then
    // search the wrong view.
    View root = inflater.inflate(R.layout.fragment_hckb_article, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it still holds the id that failed and the message
    // below can name it.
    int id;
    // Any missing view breaks out of this block to the throw after it; only a full pass reaches
    // the return. Lookups run in this order and stop at the first failure, so only one id is
    // reported. For example, if both authorAvatar and webview are absent, the message names
    // authorAvatar.
    missingId: {
      id = R.id.article_content_container;
      LinearLayout articleContentContainer = rootView.findViewById(id);
      if (articleContentContainer == null) {
        break missingId;
      }

      id = R.id.articleDescription;
      EmojiAppCompatTextView articleDescription = rootView.findViewById(id);
      if (articleDescription == null) {
        break missingId;
      }

      id = R.id.articleTitle;
      EmojiAppCompatTextView articleTitle = rootView.findViewById(id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.authorAvatar;
      AvatarView authorAvatar = rootView.findViewById(id);
      if (authorAvatar == null) {
        break missingId;
      }

      id = R.id.authorInfoContainer;
      LinearLayout authorInfoContainer = rootView.findViewById(id);
      if (authorInfoContainer == null) {
        break missingId;
      }

      id = R.id.bottomOutline;
      View bottomOutline = rootView.findViewById(id);
      if (bottomOutline == null) {
        break missingId;
      }

      // Not a lookup: the root itself is the container. A root that is not a FrameLayout makes
      // this cast throw ClassCastException, but only after the six lookups above have passed.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.name_container;
      LinearLayout nameContainer = rootView.findViewById(id);
      if (nameContainer == null) {
        break missingId;
      }

      id = R.id.placeholder;
      PlaceholderView placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.progress_horizontal;
      View progressHorizontal = rootView.findViewById(id);
      if (progressHorizontal == null) {
        break missingId;
      }

      id = R.id.ratingOutline;
      View ratingOutline = rootView.findViewById(id);
      if (ratingOutline == null) {
        break missingId;
      }

      id = R.id.ratingView;
      FrameLayout ratingView = rootView.findViewById(id);
      if (ratingView == null) {
        break missingId;
      }

      id = R.id.scroll_content_container;
      NestedScrollView scrollContentContainer = rootView.findViewById(id);
      if (scrollContentContainer == null) {
        break missingId;
      }

      id = R.id.updatedAt;
      AppCompatTextView updatedAt = rootView.findViewById(id);
      if (updatedAt == null) {
        break missingId;
      }

      id = R.id.webview;
      ArticleWebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.writtenBy;
      AppCompatTextView writtenBy = rootView.findViewById(id);
      if (writtenBy == null) {
        break missingId;
      }

      // The root is cast again here and is the same object as container, so rootView and container
      // end up identical.
      return new ArticleBinding((FrameLayout) rootView, articleContentContainer,
          articleDescription, articleTitle, authorAvatar, authorInfoContainer, bottomOutline,
          container, nameContainer, placeholder, progressHorizontal, ratingOutline, ratingView,
          scrollContentContainer, updatedAt, webview, writtenBy);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
