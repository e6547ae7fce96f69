/*
 * Connects the fragment's annotated fields to views in the inflated layout, wires the submit
 * click, and undoes both in unbind. The constructor looks up each id as a required view of the
 * expected class. The submit button is stored in its field and given a debouncing listener that
 * calls btn_submitButtonClick.
 */
package com.app.foodmandu.feature.feedback;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

public class SendFeedbackFragmentNew_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private SendFeedbackFragmentNew target;

  /**
   * Kept so that unbind can remove the listener set here.
   */
  private View btnSubmitView;

  @UiThread
  public SendFeedbackFragmentNew_ViewBinding(final SendFeedbackFragmentNew target, View source) {
    this.target = target;

    // Each lookup passes the field name for its failure message, so a missing or wrongly typed
    // view reports which field failed.
    target.edtFeedback = Utils.findRequiredViewAsType(source, R.id.edt_feedback, "field 'edtFeedback'", EditText.class);
    target.rtbDeliveryDriverScore = Utils.findRequiredViewAsType(source, R.id.rtb_delivery_driver_score, "field 'rtbDeliveryDriverScore'", RatingBar.class);
    target.rtbCustomerServiceScore = Utils.findRequiredViewAsType(source, R.id.rtb_customer_service_score, "field 'rtbCustomerServiceScore'", RatingBar.class);
    target.rtbFoodConditionScore = Utils.findRequiredViewAsType(source, R.id.rtb_food_condition_score, "field 'rtbFoodConditionScore'", RatingBar.class);
    target.rtbOverall = Utils.findRequiredViewAsType(source, R.id.rtb_overall, "field 'rtbOverall'", RatingBar.class);
    target.lytOverall = Utils.findRequiredViewAsType(source, R.id.lyt_overall, "field 'lytOverall'", LinearLayout.class);
    target.viewGroup = Utils.findRequiredViewAsType(source, R.id.wholeView, "field 'viewGroup'", ViewGroup.class);
    target.lyt_rating = Utils.findRequiredViewAsType(source, R.id.lyt_rating, "field 'lyt_rating'", LinearLayout.class);
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    // Found as a plain View first because the same view serves both the field and the click
    // method.
    View view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'btn_submitButtonClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns the clicked view into the Button that the handler takes.
        target.btn_submitButtonClick(Utils.castParam(p0, "doClick", 0, "btn_submitButtonClick", 0, Button.class));
      }
    });
    target.lblFeedbackDesc = Utils.findRequiredViewAsType(source, R.id.lbl_feedback_desc, "field 'lblFeedbackDesc'", TextView.class);
    target.txvTitleBar = Utils.findRequiredViewAsType(source, R.id.txtTitleBar, "field 'txvTitleBar'", TextView.class);
    target.imgHome = Utils.findRequiredViewAsType(source, R.id.imgMenuBar, "field 'imgHome'", ImageView.class);
    target.lytQa = Utils.findRequiredViewAsType(source, R.id.lytQa, "field 'lytQa'", LinearLayout.class);
    target.rcvQaFeedback = Utils.findRequiredViewAsType(source, R.id.rcvQaFeedback, "field 'rcvQaFeedback'", RecyclerView.class);
    target.txvFeedbackTitle = Utils.findRequiredViewAsType(source, R.id.txvFeedbackTitle, "field 'txvFeedbackTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendFeedbackFragmentNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail the check above.
    this.target = null;

    // Nulls every bound field so the fragment keeps no view references after release.
    target.edtFeedback = null;
    target.rtbDeliveryDriverScore = null;
    target.rtbCustomerServiceScore = null;
    target.rtbFoodConditionScore = null;
    target.rtbOverall = null;
    target.lytOverall = null;
    target.viewGroup = null;
    target.lyt_rating = null;
    target.view1 = null;
    target.btnSubmit = null;
    target.lblFeedbackDesc = null;
    target.txvTitleBar = null;
    target.imgHome = null;
    target.lytQa = null;
    target.rcvQaFeedback = null;
    target.txvFeedbackTitle = null;

    // Removes the click listener so the button no longer calls into the fragment.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
