/*
 * Assigns the image and price caption fields of the LargeVerticalAndSliderImagesAdapter holder
 * from views looked up by id, and nulls them on unbind. ButterKnife.bind in that holder's
 * constructor invokes it.
 */
package com.app.foodmandu.feature.Custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

public class LargeVerticalAndSliderImagesAdapter$LargeVerticalAndSliderImageViewHolder_ViewBinding implements Unbinder {
  private LargeVerticalAndSliderImagesAdapter.LargeVerticalAndSliderImageViewHolder target;

  public LargeVerticalAndSliderImagesAdapter$LargeVerticalAndSliderImageViewHolder_ViewBinding(LargeVerticalAndSliderImagesAdapter.LargeVerticalAndSliderImageViewHolder target,
      View source) {
    this.target = target;

    // Both lookups are required, so a layout that lacks either id, or gives it another view type,
    // fails at bind time.
    target.layoutJImage = Utils.findRequiredViewAsType(source, R.id.imgLayoutJ, "field 'layoutJImage'", ImageView.class);
    target.pricecaptionTextJ = Utils.findRequiredViewAsType(source, R.id.pricecaptionTextJ, "field 'pricecaptionTextJ'", TextView.class);
  }

  @Override
  public void unbind() {
    LargeVerticalAndSliderImagesAdapter.LargeVerticalAndSliderImageViewHolder target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutJImage = null;
    target.pricecaptionTextJ = null;
  }
}
