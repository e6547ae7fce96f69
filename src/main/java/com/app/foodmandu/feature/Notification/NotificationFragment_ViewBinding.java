/*
 * Assigns NotificationFragment's title bar text view and home image from the fragment's view by
 * id, and on unbind clears both along with its own target reference; unbinding twice throws
 * IllegalStateException.
 */
package com.app.foodmandu.feature.Notification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

public class NotificationFragment_ViewBinding implements Unbinder {
  private NotificationFragment target;

  public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
    this.target = target;

    // Both lookups throw at construction if the id is absent or the view has another type.
    target.txvTitleBar = Utils.findRequiredViewAsType(source, R.id.txv_title_bar, "field 'txvTitleBar'", TextView.class);
    target.imgHome = Utils.findRequiredViewAsType(source, R.id.img_home, "field 'imgHome'", ImageView.class);
  }

  @Override
  public void unbind() {
    NotificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvTitleBar = null;
    target.imgHome = null;
  }
}
