/*
 * Binds an existing CardView that holds a welcome text view. There is no inflate, so callers bind
 * a view already inflated. The card is exposed both as the root and as the public card field.
 */
package com.synevik.library.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;

public final class WelcomeMessageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final AppCompatTextView welcomeMessage;

  private WelcomeMessageBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull AppCompatTextView welcomeMessage) {
    this.rootView = rootView;
    this.card = card;
    this.welcomeMessage = welcomeMessage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeMessageBinding bind(@NonNull View rootView) {
    // Cast before the lookup, so a root that is not a CardView throws ClassCastException before
    // welcome_message is checked.
    CardView card = (CardView) rootView;

    int id;
    missingId: {
      id = R.id.welcome_message;
      AppCompatTextView welcomeMessage = rootView.findViewById(id);
      if (welcomeMessage == null) {
        break missingId;
      }

      // Cast again; the root and card are the same object.
      return new WelcomeMessageBinding((CardView) rootView, card, welcomeMessage);
    }
    // Reached only when welcome_message is absent; its resource name is put into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
