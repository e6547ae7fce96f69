/*
 * Binds the dialog_hc_layout tree, whose root is a CardView holding title text, message text, an
 * OK button and a cancel button. inflate builds the tree and passes it to bind, which resolves the
 * four children in a fixed order and throws on the first one absent. The resulting fields are
 * final and non-null.
 */
package com.synevik.library.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.synevik.library.R;

public final class DialogLayoutBinding implements ViewBinding {

  private final CardView rootView;

  @NonNull public final AppCompatButton cancelButton;

  @NonNull public final AppCompatTextView messageText;

  @NonNull public final AppCompatButton okButton;

  @NonNull public final AppCompatTextView titleText;

  private DialogLayoutBinding(@NonNull CardView rootView, @NonNull AppCompatButton cancelButton,
      @NonNull AppCompatTextView messageText, @NonNull AppCompatButton okButton,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.messageText = messageText;
    this.okButton = okButton;
    this.titleText = titleText;
  }

  @NonNull
  @Override
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand afterwards, so parent must be non-null when it is true.
    View root = inflater.inflate(R.layout.dialog_hc_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The buttons are found by cancel_btn and ok_btn, not by their field names. A missing cancel
      // button is reported first because it is checked first.
      id = R.id.cancel_btn;
      AppCompatButton cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.message_text;
      AppCompatTextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      AppCompatButton okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast requires a CardView. cancelButton and okButton share a type, so their order
      // here must match the constructor.
      return new DialogLayoutBinding((CardView) rootView, cancelButton, messageText, okButton,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
