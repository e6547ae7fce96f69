/*
 * Connects ProfileEditAddressFragment to its views. The constructor looks up the title text and
 * the list inside source and assigns them to the fragment's fields, and it routes clicks on the
 * home icon to showBackIcon through a debouncing listener. unbind undoes all of this exactly once:
 * it nulls the fields and detaches the listener, so the views no longer reach the fragment.
 */
package com.app.foodmandu.feature.profile;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

/**
 * Binds the title and address list to ProfileEditAddressFragment and wires the back icon;
 * unbind clears them.
 */
public class ProfileEditAddressFragment_ViewBinding implements Unbinder {
  private ProfileEditAddressFragment target;

  /**
   * Kept only so that unbind can remove the click listener it set.
   */
  private View view7f0b07a0;

  public ProfileEditAddressFragment_ViewBinding(final ProfileEditAddressFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type. The quoted text names the field
    // in that error.
    target.txvTitleBar = Utils.findRequiredViewAsType(source, R.id.txtTitleBar, "field 'txvTitleBar'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_home, "method 'showBackIcon'");
    view7f0b07a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showBackIcon();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileEditAddressFragment target = this.target;
    // A second call to unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvTitleBar = null;
    target.recyclerView = null;

    view7f0b07a0.setOnClickListener(null);
    view7f0b07a0 = null;
  }
}
