/*
 * Connects the checkout screen's views to fields of a CartCheckoutFragment and routes three kinds
 * of taps to its methods. The constructor looks up each view in source by id and stores it on the
 * target, and it fails if a required view is missing or of the wrong type. The start and end date
 * fields both call OnEdtDateClicked with the tapped EditText, and the continue button calls
 * OnContinueBtnClicked. unbind undoes this by clearing every field and removing the three click
 * listeners, and it may run only once per binding.
 */
package com.app.foodmandu.feature.cart.checkout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

public class CartCheckoutFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private CartCheckoutFragment target;

    /**
     * Views that got click listeners, kept so that unbind can remove those listeners.
     */
    private View edtStartDateView;
    private View edtEndDateView;
    private View btnContinueView;

    public CartCheckoutFragment_ViewBinding(final CartCheckoutFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws at bind time if the id is missing or the view is not of
        // the given class, so every id here must exist in the fragment's layout.
        target.edtSpecialInstruction = Utils.findRequiredViewAsType(source, R.id.edt_special_instruction, "field 'edtSpecialInstruction'", EditText.class);
        target.mPullToLoad = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'mPullToLoad'", SwipeRefreshLayout.class);
        target.mWhole = Utils.findRequiredViewAsType(source, R.id.whole, "field 'mWhole'", ViewGroup.class);
        target.rcvDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.rcv_delivery_address, "field 'rcvDeliveryAddress'", RecyclerView.class);
        target.layoutSingle = Utils.findRequiredView(source, R.id.lyt_single, "field 'layoutSingle'");
        target.layoutRepeat = Utils.findRequiredView(source, R.id.lyt_repeat, "field 'layoutRepeat'");
        target.tvSun = Utils.findRequiredViewAsType(source, R.id.id_sun, "field 'tvSun'", TextView.class);
        target.tvMon = Utils.findRequiredViewAsType(source, R.id.id_mon, "field 'tvMon'", TextView.class);
        target.tvTue = Utils.findRequiredViewAsType(source, R.id.id_tue, "field 'tvTue'", TextView.class);
        target.tvWed = Utils.findRequiredViewAsType(source, R.id.id_wed, "field 'tvWed'", TextView.class);
        target.tvThu = Utils.findRequiredViewAsType(source, R.id.id_thu, "field 'tvThu'", TextView.class);
        target.tvFri = Utils.findRequiredViewAsType(source, R.id.id_fri, "field 'tvFri'", TextView.class);
        target.tvSat = Utils.findRequiredViewAsType(source, R.id.id_sat, "field 'tvSat'", TextView.class);

        // The same view is both the edtStartDate field and a tap source, so it is looked up once
        // and then cast.
        View view = Utils.findRequiredView(source, R.id.edtStartDate, "field 'edtStartDate' and method 'OnEdtDateClicked'");
        target.edtStartDate = Utils.castView(view, R.id.edtStartDate, "field 'edtStartDate'", EditText.class);
        edtStartDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam casts the tapped view to EditText, so both date fields share
                // OnEdtDateClicked and it receives whichever field was tapped.
                target.OnEdtDateClicked(Utils.castParam(p0, "doClick", 0, "OnEdtDateClicked", 0, EditText.class));
            }
        });

        view = Utils.findRequiredView(source, R.id.edtEndDate, "field 'edtEndDate' and method 'OnEdtDateClicked'");
        target.edtEndDate = Utils.castView(view, R.id.edtEndDate, "field 'edtEndDate'", EditText.class);
        edtEndDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnEdtDateClicked(Utils.castParam(p0, "doClick", 0, "OnEdtDateClicked", 0, EditText.class));
            }
        });

        target.daysView = Utils.findRequiredView(source, R.id.id_days, "field 'daysView'");
        target.paymentRecycleView = Utils.findRequiredViewAsType(source, R.id.paymentsRecycler, "field 'paymentRecycleView'", RecyclerView.class);
        target.imgHome = Utils.findRequiredViewAsType(source, R.id.img_home, "field 'imgHome'", ImageView.class);
        target.txvTitleBar = Utils.findRequiredViewAsType(source, R.id.txv_title_bar, "field 'txvTitleBar'", TextView.class);
        target.rcvDeliveryDate = Utils.findRequiredViewAsType(source, R.id.rcvDeliveryDate, "field 'rcvDeliveryDate'", RecyclerView.class);
        target.rcvDeliveryTime = Utils.findRequiredViewAsType(source, R.id.rcvDeliveryTime, "field 'rcvDeliveryTime'", RecyclerView.class);
        target.txvDeliveryMessage = Utils.findRequiredViewAsType(source, R.id.txvDeliveryMessage, "field 'txvDeliveryMessage'", TextView.class);

        // The continue button is bound only for its tap; no field on the target holds it.
        view = Utils.findRequiredView(source, R.id.btn_continue, "method 'OnContinueBtnClicked'");
        btnContinueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnContinueBtnClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CartCheckoutFragment target = this.target;
        // The target reference is cleared before its fields, so a repeated call throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtSpecialInstruction = null;
        target.mPullToLoad = null;
        target.mWhole = null;
        target.rcvDeliveryAddress = null;
        target.layoutSingle = null;
        target.layoutRepeat = null;
        target.tvSun = null;
        target.tvMon = null;
        target.tvTue = null;
        target.tvWed = null;
        target.tvThu = null;
        target.tvFri = null;
        target.tvSat = null;
        target.edtStartDate = null;
        target.edtEndDate = null;
        target.daysView = null;
        target.paymentRecycleView = null;
        target.imgHome = null;
        target.txvTitleBar = null;
        target.rcvDeliveryDate = null;
        target.rcvDeliveryTime = null;
        target.txvDeliveryMessage = null;

        // The anonymous listeners capture the fragment, so removing them stops these views from
        // holding on to it.
        edtStartDateView.setOnClickListener(null);
        edtStartDateView = null;
        edtEndDateView.setOnClickListener(null);
        edtEndDateView = null;
        btnContinueView.setOnClickListener(null);
        btnContinueView = null;
    }
}
