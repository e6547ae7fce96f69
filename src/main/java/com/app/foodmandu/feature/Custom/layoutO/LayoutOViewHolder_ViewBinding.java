/*
 * Looks up the four LayoutOViewHolder views by id when constructed and assigns them to the
 * holder's fields, then nulls those fields and its own target reference on unbind.
 */
package com.app.foodmandu.feature.Custom.layoutO;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

public class LayoutOViewHolder_ViewBinding implements Unbinder {
  private LayoutOViewHolder target;

  public LayoutOViewHolder_ViewBinding(LayoutOViewHolder target, View source) {
    this.target = target;

    // Each lookup throws at construction if the id is missing or the view has a different type;
    // the quoted string names the field in that error.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitleLayoutO, "field 'txtTitle'", TextView.class);
    target.txtSubTitle1 = Utils.findRequiredViewAsType(source, R.id.txtSub1LayoutO, "field 'txtSubTitle1'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.imgLayoutO, "field 'image'", ImageView.class);
    target.txtSubTitle2 = Utils.findRequiredViewAsType(source, R.id.txtSub2LayoutO, "field 'txtSubTitle2'", TextView.class);
  }

  @Override
  public void unbind() {
    LayoutOViewHolder target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtSubTitle1 = null;
    target.image = null;
    target.txtSubTitle2 = null;
  }
}
