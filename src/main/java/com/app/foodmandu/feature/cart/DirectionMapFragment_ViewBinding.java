/*
 * Connects DirectionMapFragment to its views: it finds locationTextView, routes finish-button
 * clicks to finishButtonClick, and clears both in unbind.
 */
package com.app.foodmandu.feature.cart;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

public class DirectionMapFragment_ViewBinding implements Unbinder {
  private DirectionMapFragment target;

  private View finishButtonRectangleView;

  public DirectionMapFragment_ViewBinding(final DirectionMapFragment target, View source) {
    this.target = target;

    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.locationTextView, "field 'locationTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.finishButtonRectangle, "method 'finishButtonClick'");
    finishButtonRectangleView = view;
    // Debouncing drops repeat taps that arrive in quick succession, so one press starts only one
    // geocode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishButtonClick(Utils.castParam(p0, "doClick", 0, "finishButtonClick", 0, Button.class));
      }
    });
  }

  @Override
  public void unbind() {
    DirectionMapFragment target = this.target;
    // The target is cleared first, so a second unbind throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationTextView = null;

    finishButtonRectangleView.setOnClickListener(null);
    finishButtonRectangleView = null;
  }
}
