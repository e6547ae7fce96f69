/*
 * Connects ForgotPasswordDialog's email field and its two click handlers to views found under the
 * given root view, and undoes this in unbind. The constructor stores the target, sets edtEmail,
 * and adds listeners that forward clicks to submitTextViewClicked and setCancelTextViewClicked.
 * The two view fields keep references so unbind can detach those listeners.
 */
package com.app.foodmandu.feature.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

public class ForgotPasswordDialog_ViewBinding implements Unbinder {
    private ForgotPasswordDialog target;

    private View view2131428688;
    private View view2131427527;

    public ForgotPasswordDialog_ViewBinding(final ForgotPasswordDialog target, View source) {
        this.target = target;

        View view;
        // The lookup throws if the id is missing or the view is not an EditText; the quoted text
        // names the field in that error.
        target.edtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmailPassword, "field 'edtEmail'", EditText.class);
        view = Utils.findRequiredView(source, R.id.txtSubmitButton, "method 'submitTextViewClicked'");
        view2131428688 = view;
        // The debouncing listener filters rapid repeat clicks, so one quick double tap does not
        // submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitTextViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtCancelButton, "method 'setCancelTextViewClicked'");
        view2131427527 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setCancelTextViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ForgotPasswordDialog target = this.target;
        // The target is nulled right after this check, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtEmail = null;

        // The listeners are removed so the views no longer hold the dialog after its view is
        // destroyed.
        view2131428688.setOnClickListener(null);
        view2131428688 = null;
        view2131427527.setOnClickListener(null);
        view2131427527 = null;
    }
}
