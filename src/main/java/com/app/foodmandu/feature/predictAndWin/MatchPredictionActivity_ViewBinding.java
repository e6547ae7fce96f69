/*
 * Fills MatchPredictionActivity's two view fields and clears them again. The one-argument
 * constructor looks the views up in the activity window's decor view, and unbind sets both fields
 * back to null.
 */
package com.app.foodmandu.feature.predictAndWin;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

public class MatchPredictionActivity_ViewBinding implements Unbinder {
  private MatchPredictionActivity target;

  public MatchPredictionActivity_ViewBinding(MatchPredictionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MatchPredictionActivity_ViewBinding(MatchPredictionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, so the
    // layout must contain both ids with these view types.
    target.recyclerMatchList = Utils.findRequiredViewAsType(source, R.id.recycler_match_list, "field 'recyclerMatchList'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MatchPredictionActivity target = this.target;
    // unbind works once: target is nulled right after this check, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerMatchList = null;
    target.toolbar = null;
  }
}
