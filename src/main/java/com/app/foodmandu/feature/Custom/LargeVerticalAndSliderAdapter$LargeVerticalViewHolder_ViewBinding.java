/*
 * Wires the view fields of LargeVerticalAndSliderAdapter.LargeVerticalViewHolder to views found by
 * id under a source view, and clears them again on unbind. ButterKnife.bind in the holder's
 * constructor locates this class by name and runs the constructor below.
 */
package com.app.foodmandu.feature.Custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

public class LargeVerticalAndSliderAdapter$LargeVerticalViewHolder_ViewBinding implements Unbinder {
  private LargeVerticalAndSliderAdapter.LargeVerticalViewHolder target;

  public LargeVerticalAndSliderAdapter$LargeVerticalViewHolder_ViewBinding(LargeVerticalAndSliderAdapter.LargeVerticalViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup fails at bind time if the inflated layout lacks the id or holds a view
    // of another type, rather than leaving the field null.
    target.resName = Utils.findRequiredViewAsType(source, R.id.id_resname, "field 'resName'", TextView.class);
    target.resLocation = Utils.findRequiredViewAsType(source, R.id.id_reslocation, "field 'resLocation'", TextView.class);
    target.resCategory = Utils.findRequiredViewAsType(source, R.id.id_rescategory, "field 'resCategory'", TextView.class);
    target.resLogo = Utils.findRequiredViewAsType(source, R.id.imgLayoutB, "field 'resLogo'", ImageView.class);
    target.rcvSpotlightImage = Utils.findRequiredViewAsType(source, R.id.rcvSpotlightImage, "field 'rcvSpotlightImage'", RecyclerView.class);
    target.vwDivider = Utils.findRequiredView(source, R.id.vwDivider, "field 'vwDivider'");
  }

  @Override
  public void unbind() {
    LargeVerticalAndSliderAdapter.LargeVerticalViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each instance can unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resName = null;
    target.resLocation = null;
    target.resCategory = null;
    target.resLogo = null;
    target.rcvSpotlightImage = null;
    target.vwDivider = null;
  }
}
