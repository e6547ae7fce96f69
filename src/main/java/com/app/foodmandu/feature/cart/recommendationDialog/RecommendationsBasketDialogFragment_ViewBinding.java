/*
 * Connects the dialog's layout to the fragment. Three views are found by id and stored in the
 * fragment's fields, and the update and not-interested layouts get click listeners that call the
 * fragment's handlers. unbind undoes all of it.
 */
package com.app.foodmandu.feature.cart.recommendationDialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

public class RecommendationsBasketDialogFragment_ViewBinding implements Unbinder {
  private RecommendationsBasketDialogFragment target;

  private View lytUpdateBasketView;
  private View lytNotInterestedView;

  public RecommendationsBasketDialogFragment_ViewBinding(final RecommendationsBasketDialogFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has a
    // different type.
    target.txtRecommendationTitle = Utils.findRequiredViewAsType(source, R.id.txtRecommendationTitle, "field 'txtRecommendationTitle'", TextView.class);
    target.rcvRecommendation = Utils.findRequiredViewAsType(source, R.id.recycler_recommendation_menu, "field 'rcvRecommendation'", RecyclerView.class);
    target.txtUpdateBasket = Utils.findRequiredViewAsType(source, R.id.txtUpdateBasket, "field 'txtUpdateBasket'", TextView.class);
    // The description names the handler, so a missing layout is reported against the click method
    // it would have served.
    lytUpdateBasketView = Utils.findRequiredView(source, R.id.lytUpdateBasket, "method 'onUpdateBasketClicked'");
    // The debounced listener drops a click that arrives before the previous debounced click has
    // been released, so a quick double tap does not start the cart update twice.
    lytUpdateBasketView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateBasketClicked();
      }
    });
    lytNotInterestedView = Utils.findRequiredView(source, R.id.lytNotInterested, "method 'onNotInterestedClicked'");
    lytNotInterestedView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotInterestedClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RecommendationsBasketDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtRecommendationTitle = null;
    target.rcvRecommendation = null;
    target.txtUpdateBasket = null;

    // The listeners are removed so that these views no longer reference the fragment.
    lytUpdateBasketView.setOnClickListener(null);
    lytUpdateBasketView = null;
    lytNotInterestedView.setOnClickListener(null);
    lytNotInterestedView = null;
  }
}
