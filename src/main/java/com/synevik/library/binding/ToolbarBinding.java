/*
 * Binds the layout_hc_toolbar layout, whose LinearLayout root holds back, close and more buttons,
 * an agents view with its container, info, title and unread texts, a data container and an
 * outline. inflate creates the tree unattached and passes it to bind. bind runs eleven id lookups
 * in order and builds the binding only if all succeed; otherwise it throws NullPointerException
 * naming the first absent id. The root is exposed both through getRoot and through the public
 * container field.
 */
package com.synevik.library.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;
import com.synevik.library.utils.views.toolbar.HCAgentsView;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton actionBack;

  @NonNull
  public final FrameLayout actionBackContainer;

  @NonNull
  public final AppCompatImageButton actionClose;

  @NonNull
  public final AppCompatImageButton actionMore;

  @NonNull
  public final HCAgentsView agents;

  @NonNull
  public final LinearLayout agentsContainer;

  /**
   * Not looked up by id; bind casts the root into it, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatTextView infoText;

  @NonNull
  public final FrameLayout toolbarDataContainer;

  @NonNull
  public final View toolbarOutline;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  @NonNull
  public final AppCompatTextView unread;

  private ToolbarBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageButton actionBack,
      @NonNull FrameLayout actionBackContainer, @NonNull AppCompatImageButton actionClose,
      @NonNull AppCompatImageButton actionMore, @NonNull HCAgentsView agents,
      @NonNull LinearLayout agentsContainer, @NonNull LinearLayout container,
      @NonNull AppCompatTextView infoText, @NonNull FrameLayout toolbarDataContainer,
      @NonNull View toolbarOutline, @NonNull AppCompatTextView toolbarTitle,
      @NonNull AppCompatTextView unread) {
    this.rootView = rootView;
    this.actionBack = actionBack;
    this.actionBackContainer = actionBackContainer;
    this.actionClose = actionClose;
    this.actionMore = actionMore;
    this.agents = agents;
    this.agentsContainer = agentsContainer;
    this.container = container;
    this.infoText = infoText;
    this.toolbarDataContainer = toolbarDataContainer;
    this.toolbarOutline = toolbarOutline;
    this.toolbarTitle = toolbarTitle;
    this.unread = unread;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the result as the toolbar root; the parent, if given, only supplies
    // LayoutParams.
    View root = inflater.inflate(R.layout.layout_hc_toolbar, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it is the id that failed.
    int id;
    // Any missing view jumps past the return to the throw. Only the first failure in this order is
    // reported, so if action_close and unread are both missing, the message names action_close.
    missingId: {
      id = R.id.action_back;
      AppCompatImageButton actionBack = rootView.findViewById(id);
      if (actionBack == null) {
        break missingId;
      }

      id = R.id.action_back_container;
      FrameLayout actionBackContainer = rootView.findViewById(id);
      if (actionBackContainer == null) {
        break missingId;
      }

      id = R.id.action_close;
      AppCompatImageButton actionClose = rootView.findViewById(id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.action_more;
      AppCompatImageButton actionMore = rootView.findViewById(id);
      if (actionMore == null) {
        break missingId;
      }

      id = R.id.agents;
      HCAgentsView agents = rootView.findViewById(id);
      if (agents == null) {
        break missingId;
      }

      id = R.id.agents_container;
      LinearLayout agentsContainer = rootView.findViewById(id);
      if (agentsContainer == null) {
        break missingId;
      }

      // Not a lookup. A root that is not a LinearLayout throws ClassCastException here, but only
      // after the six lookups above succeeded.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.info_text;
      AppCompatTextView infoText = rootView.findViewById(id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.toolbar_data_container;
      FrameLayout toolbarDataContainer = rootView.findViewById(id);
      if (toolbarDataContainer == null) {
        break missingId;
      }

      id = R.id.toolbarOutline;
      View toolbarOutline = rootView.findViewById(id);
      if (toolbarOutline == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      AppCompatTextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.unread;
      AppCompatTextView unread = rootView.findViewById(id);
      if (unread == null) {
        break missingId;
      }

      // The root is cast again and is the same object as container.
      return new ToolbarBinding((LinearLayout) rootView, actionBack, actionBackContainer,
          actionClose, actionMore, agents, agentsContainer, container, infoText,
          toolbarDataContainer, toolbarOutline, toolbarTitle, unread);
    }
    // getResourceName gives the full resource name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
