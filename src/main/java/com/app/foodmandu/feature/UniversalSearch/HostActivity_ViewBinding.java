/*
 * Binds the views of HostActivity to its annotated fields and forwards text changes of the search
 * box to onSearchQueryChanged. The constructor looks up each view by id, with Utils failing if one
 * is missing or has the wrong type, and adds a TextWatcher. unbind reverses this by nulling the
 * fields and removing the watcher, and it can run only once.
 */
package com.app.foodmandu.feature.UniversalSearch;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.foodmandu.R;
import com.app.foodmandu.util.ClearableEditText;

public class HostActivity_ViewBinding implements Unbinder {
  private HostActivity target;

  private View searchEditTextView;
  private TextWatcher searchEditTextWatcher;

  public HostActivity_ViewBinding(HostActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public HostActivity_ViewBinding(final HostActivity target, View source) {
    this.target = target;

    target.rdoVendor = Utils.findRequiredViewAsType(source, R.id.rdo_vendor, "field 'rdoVendor'", LinearLayout.class);
    target.rdoItem = Utils.findRequiredViewAsType(source, R.id.rdo_item, "field 'rdoItem'", LinearLayout.class);
    target.searchEnahncedButton = Utils.findRequiredViewAsType(source, R.id.searchEnahncedButton, "field 'searchEnahncedButton'", ImageView.class);
    target.cartEnahncedButton = Utils.findRequiredViewAsType(source, R.id.cartEnahncedButton, "field 'cartEnahncedButton'", ImageView.class);
    View view;
    // The view is kept in searchEditTextView so unbind can remove the watcher from the same
    // object.
    target.searchEditText = Utils.castView(view = Utils.findRequiredView(source, R.id.searchEditText, "field 'searchEditText' and method 'onSearchQueryChanged'"), R.id.searchEditText, "field 'searchEditText'", ClearableEditText.class);
    searchEditTextView = view;
    searchEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2,
          int p3) {
        // Only onTextChanged is forwarded, with the CharSequence cast to Editable; the other two
        // callbacks do nothing.
        target.onSearchQueryChanged(Utils.castParam(p0, "onTextChanged", 0, "onSearchQueryChanged", 0, Editable.class), p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2,
          int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(searchEditTextWatcher);
    target.vwRestaurantSelected = Utils.findRequiredView(source, R.id.vwRestaurantSelected, "field 'vwRestaurantSelected'");
    target.vwItemSelected = Utils.findRequiredView(source, R.id.vwItemSelected, "field 'vwItemSelected'");
  }

  @Override
  public void unbind() {
    HostActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rdoVendor = null;
    target.rdoItem = null;
    target.searchEnahncedButton = null;
    target.cartEnahncedButton = null;
    target.searchEditText = null;
    target.vwRestaurantSelected = null;
    target.vwItemSelected = null;

    ((TextView) searchEditTextView).removeTextChangedListener(searchEditTextWatcher);
    searchEditTextWatcher = null;
    searchEditTextView = null;
  }
}
