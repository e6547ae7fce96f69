/*
 * Connects SuccessDialogFragment's annotated fields and click methods to views in the inflated
 * layout, and undoes that in unbind. The constructor looks up each view by id, casts it to the
 * declared type and stores it in the target, so a missing or wrongly typed view fails at bind time
 * with the description string naming the field or method. Six views also get click listeners that
 * call the matching fragment method, and those views are kept here so unbind can detach them.
 * unbind clears everything once; a second call throws.
 */
package com.app.foodmandu.feature.cart;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

public class SuccessDialogFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; set to null in unbind, which marks the bindings as cleared.
   */
  private SuccessDialogFragment target;

  /**
   * Views that carry click listeners are kept only so unbind can remove those listeners.
   */
  private View lytBasketView;

  private View txtPredictView;

  private View imgPredictView;

  private View btnRateView;

  private View lytTrackOrderView;

  private View lytGoHomeView;

  @UiThread
  public SuccessDialogFragment_ViewBinding(final SuccessDialogFragment target, View source) {
    this.target = target;

    target.txvMsg1 = Utils.findRequiredViewAsType(source, R.id.txvMsg1, "field 'txvMsg1'", TextView.class);
    target.orderNumberTextView = Utils.findRequiredViewAsType(source, R.id.orderNumberTextView, "field 'orderNumberTextView'", TextView.class);
    target.messageServerTextView = Utils.findRequiredViewAsType(source, R.id.messageServerTextView, "field 'messageServerTextView'", TextView.class);
    // lytBasket is both a field and a click target, so it is looked up once, cast for the field
    // and then given a listener.
    View view = Utils.findRequiredView(source, R.id.lytBasket, "field 'lytBasket' and method 'gotoShoppingCarts'");
    target.lytBasket = Utils.castView(view, R.id.lytBasket, "field 'lytBasket'", LinearLayout.class);
    lytBasketView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive within a short window before
    // calling the fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoShoppingCarts();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtPredict, "field 'txtPredict' and method 'onTxtPredictClicked'");
    target.txtPredict = Utils.castView(view, R.id.txtPredict, "field 'txtPredict'", TextView.class);
    txtPredictView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTxtPredictClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgPredict, "field 'imgPredict' and method 'onImgPredictClicked'");
    target.imgPredict = Utils.castView(view, R.id.imgPredict, "field 'imgPredict'", ImageView.class);
    imgPredictView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgPredictClicked();
      }
    });
    // Views without a click method are looked up and cast in one step.
    target.relPrediction = Utils.findRequiredViewAsType(source, R.id.relPrediction, "field 'relPrediction'", RelativeLayout.class);
    target.rcvRecommendation = Utils.findRequiredViewAsType(source, R.id.recycler_recommendation, "field 'rcvRecommendation'", RecyclerView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.lytRateApp = Utils.findRequiredViewAsType(source, R.id.lytRateApp, "field 'lytRateApp'", LinearLayout.class);
    target.txvRateTitle = Utils.findRequiredViewAsType(source, R.id.txvRateTitle, "field 'txvRateTitle'", TextView.class);
    target.txvRateDesc = Utils.findRequiredViewAsType(source, R.id.txvRateDesc, "field 'txvRateDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnRate, "field 'btnRate' and method 'onRateClicked'");
    target.btnRate = Utils.castView(view, R.id.btnRate, "field 'btnRate'", Button.class);
    btnRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateClicked();
      }
    });
    // lytTrackOrder and lytGoHome have no field in the fragment; only a listener is set, and the
    // view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.lytTrackOrder, "method 'trackButtonClick'");
    lytTrackOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trackButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lytGoHome, "method 'placeAnotherButtonClick'");
    lytGoHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.placeAnotherButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuccessDialogFragment target = this.target;
    // Guards against double unbinding, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so it no longer holds the destroyed view hierarchy.
    target.txvMsg1 = null;
    target.orderNumberTextView = null;
    target.messageServerTextView = null;
    target.lytBasket = null;
    target.txtPredict = null;
    target.imgPredict = null;
    target.relPrediction = null;
    target.rcvRecommendation = null;
    target.nestedScrollView = null;
    target.lytRateApp = null;
    target.txvRateTitle = null;
    target.txvRateDesc = null;
    target.btnRate = null;

    // Each listener is detached before the view reference is dropped, so later clicks can no
    // longer reach the fragment.
    lytBasketView.setOnClickListener(null);
    lytBasketView = null;
    txtPredictView.setOnClickListener(null);
    txtPredictView = null;
    imgPredictView.setOnClickListener(null);
    imgPredictView = null;
    btnRateView.setOnClickListener(null);
    btnRateView = null;
    lytTrackOrderView.setOnClickListener(null);
    lytTrackOrderView = null;
    lytGoHomeView.setOnClickListener(null);
    lytGoHomeView = null;
  }
}
