/*
 * Assigns a match row holder's nine view fields from the item view it is given and nulls all of
 * them again on unbind. The binder keeps a reference to the holder until unbind runs.
 */
package com.app.foodmandu.feature.predictAndWin;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

public class MatchPredictionAdapter$MatchPredectionViewHolder_ViewBinding implements Unbinder {
  private MatchPredictionAdapter.MatchPredectionViewHolder target;

  /**
   * Every lookup is required, so the row layout must hold each of these ids with the matching view
   * type, or construction throws.
   */
  public MatchPredictionAdapter$MatchPredectionViewHolder_ViewBinding(MatchPredictionAdapter.MatchPredectionViewHolder target,
      View source) {
    this.target = target;

    target.txtMatchQuestion = Utils.findRequiredViewAsType(source, R.id.txtMatchQuestion, "field 'txtMatchQuestion'", TextView.class);
    target.txtOption1 = Utils.findRequiredViewAsType(source, R.id.txtOption1, "field 'txtOption1'", TextView.class);
    target.txtOption2 = Utils.findRequiredViewAsType(source, R.id.txtOption2, "field 'txtOption2'", TextView.class);
    // relOption1, relOption2 and relOptionDraw are the tap areas the holder attaches click
    // listeners to, so they must be bound before those listeners are set.
    target.relOption1 = Utils.findRequiredViewAsType(source, R.id.relOption1, "field 'relOption1'", RelativeLayout.class);
    target.relOption2 = Utils.findRequiredViewAsType(source, R.id.relOption2, "field 'relOption2'", RelativeLayout.class);
    target.imgTeam1 = Utils.findRequiredViewAsType(source, R.id.imgTeam1, "field 'imgTeam1'", ImageView.class);
    target.imgTeam2 = Utils.findRequiredViewAsType(source, R.id.imgTeam2, "field 'imgTeam2'", ImageView.class);
    target.txtOr = Utils.findRequiredViewAsType(source, R.id.txtOr, "field 'txtOr'", TextView.class);
    target.relOptionDraw = Utils.findRequiredViewAsType(source, R.id.relOptionDraw, "field 'relOptionDraw'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MatchPredictionAdapter.MatchPredectionViewHolder target = this.target;
    // This guards against a second unbind: target is cleared on the next line, so a repeated call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field makes the holder drop its references to the row's views.
    target.txtMatchQuestion = null;
    target.txtOption1 = null;
    target.txtOption2 = null;
    target.relOption1 = null;
    target.relOption2 = null;
    target.imgTeam1 = null;
    target.imgTeam2 = null;
    target.txtOr = null;
    target.relOptionDraw = null;
  }
}
