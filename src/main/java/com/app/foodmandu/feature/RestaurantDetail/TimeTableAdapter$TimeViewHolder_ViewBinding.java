/*
 * Links a TimeViewHolder to its three row views. The constructor looks up each view by id,
 * requires it to exist and casts it to the expected type. unbind clears all three fields.
 */
package com.app.foodmandu.feature.RestaurantDetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

public class TimeTableAdapter$TimeViewHolder_ViewBinding implements Unbinder {
  private TimeTableAdapter.TimeViewHolder target;

  public TimeTableAdapter$TimeViewHolder_ViewBinding(TimeTableAdapter.TimeViewHolder target, View source) {
    this.target = target;

    target.dayTextView = Utils.findRequiredViewAsType(source, R.id.dayTextView, "field 'dayTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.timeTextView, "field 'timeTextView'", TextView.class);
    target.rootRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rootRelativeLayout, "field 'rootRelativeLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TimeTableAdapter.TimeViewHolder target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayTextView = null;
    target.timeTextView = null;
    target.rootRelativeLayout = null;
  }
}
