/*
 * Shows a dialog where the user enters an email to request a password reset, and shows the
 * presenter's outcome. After the view exists, throttled click streams are attached to the submit
 * and cancel views. Submit reads the trimmed email field and passes it to
 * ForgotPasswordDialogPresenter.forgotPassword. The presenter then calls back one of the
 * ForgotPasswordDialogView methods. A success shows a success dialog and closes the fragment,
 * while errors leave it open so the user can retry.
 */
package com.app.foodmandu.mvpArch.feature.forgotPasswordDialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import com.app.foodmandu.R
import com.app.foodmandu.feature.base.BaseDialogFragmentNew
import com.app.foodmandu.model.response.GeneralSuccessMessageResponse
import com.app.foodmandu.util.CustomFont.CustomFontTextView
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.moreConstants.Constants
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

class ForgotPasswordDialogFragment :
    BaseDialogFragmentNew<ForgotPasswordDialogView, ForgotPasswordDialogPresenter>(),
    ForgotPasswordDialogView {


    override fun createPresenter(): ForgotPasswordDialogPresenter {
        return ForgotPasswordDialogPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A window feature must be requested before the dialog's content is set, so this has to
        // run here, before the layout is inflated.
        getDialog()?.getWindow()?.requestFeature(Window.FEATURE_NO_TITLE);

        return inflater.inflate(R.layout.change_password_fragment_dialog, container)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners look up views through requireView(), so they can only be attached once the
        // view has been created.
        initClicklistener()
    }

    override fun onResume() {
        super.onResume()
        // The screen name is reported on every resume, not just the first time the dialog opens.
        sendScreenName(getString(R.string.txtForgotPassword))
    }

    /**
     * Used by the presenter when the input is null or empty.
     */
    override fun showInvalidEmailError() {
        Util.errorsDialog(activity, getString(R.string.txtInvalidEmail))
    }

    /**
     * Used by the presenter when the text is present but fails the email pattern.
     */
    override fun showInvalidEmailErrors() {
        Util.errorsDialog(activity, getString(R.string.errorInvalidEmail))
    }

    override fun forgotPasswordSuccess(response: GeneralSuccessMessageResponse?) {
        response.let {
            successDialog(response?.message)
        }
        // The reply can arrive after the state has been saved, and a plain dismiss() would then
        // throw.
        dismissAllowingStateLoss()
    }

    override fun forgotPasswordError(message: String?) {
        errorsDialog(message)
    }

    fun onServiceUnavailable(){

    }

    private fun initClicklistener() {
        // throttleFirst passes the first tap and drops any more within RX_CLICK_DELAY ms. If the
        // delay were 500, taps at 0 and 300 ms would send only one request.
        RxView.clicks(requireView().findViewById<CustomFontTextView>(R.id.submitEmailTextView))
            .throttleFirst(
                Constants.RX_CLICK_DELAY,
                TimeUnit.MILLISECONDS
            ).subscribe {
                forgotPassword()
            }

        RxView.clicks(requireView().findViewById<CustomFontTextView>(R.id.cancelEmailTextView))
            .throttleFirst(
                Constants.RX_CLICK_DELAY,
                TimeUnit.MILLISECONDS
            ).subscribe {
                dismissAllowingStateLoss()
            }
    }


    private fun forgotPassword() {
        // Trimming keeps leading or trailing spaces from failing the email pattern.
        val mail = requireView().findViewById<EditText>(R.id.edtEmail).text.toString().trim()
        presenter.forgotPassword(mail)
    }
}
