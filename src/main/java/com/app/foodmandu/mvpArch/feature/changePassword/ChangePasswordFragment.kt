/*
 * Runs the change-password screen: it inflates the layout, shows a back icon and title, and
 * forwards throttled taps on the change button to ChangePasswordPresenter with the three raw field
 * values. The presenter validates them and calls back through ChangePasswordView, showing or
 * hiding each field's error text and the mismatch message. It then reports the request result
 * through changePasswordSuccess or changePasswordError as a dialog. setChangePasswordStatus is a
 * separate status-code handler that also clears the fields.
 */
package com.app.foodmandu.mvpArch.feature.changePassword

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.app.foodmandu.R
import com.app.foodmandu.feature.base.MasterFragment
import com.app.foodmandu.model.listener.ChangePasswordListener
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.moreConstants.Constants
import com.jakewharton.rxbinding.view.RxView

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_change_password.*

class ChangePasswordFragment : MasterFragment<ChangePasswordView, ChangePasswordPresenter>(), ChangePasswordView, ChangePasswordListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_password, container, false)
    }

    // Supplies the fragment's own ChangePasswordPresenter instance to the MasterFragment base
    // class.
    override fun createPresenter(): ChangePasswordPresenter {
        return ChangePasswordPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showBackIcon()
        setTitleBar(Constants.CHANGE_PASSWORD)
        initClicklistener()

    }

    // The progress dialog is dismissed first in every branch. A non-empty message with status 200
    // shows success and clears all three fields. A 401 shows the session-timeout dialog whatever
    // the message. Anything else shows an error, so 200 with an empty message also ends in
    // errorsDialog.
    override fun setChangePasswordStatus(message: String?, statusCode: Int) {
        Util.dismissProgressDialog()
        if (!TextUtils.isEmpty(message) && statusCode == 200) {
            successDialog(message)
            edtOldPassword.setText("")
            edtNewPassword.setText("")
            edtConfirmPassword.setText("")
        } else if (statusCode == 401) {
            showSessionTimeOutDialog()
        } else {
            errorsDialog(message)
        }
    }

    override fun onServiceUnavailable(message: String?) {
        navigateToMaintenanceMode(message)
    }

    override fun showOldPasswordError() {
        if (txvedtPassword != null) {
            txvedtPassword.setText(context?.resources?.getString(R.string.oldpassword_error))
        }
        // Field errors are hidden with INVISIBLE, so each error line keeps its space and the form
        // does not shift when it toggles.
        txvedtPassword.setVisibility(View.VISIBLE)
    }

    override fun hideOldPasswordError() {
        txvedtPassword.setVisibility(View.INVISIBLE)
    }

    override fun showNewPasswordError() {
        txvedtNewPassword.setText(context?.resources?.getString(R.string.password_error_invalid))
        txvedtNewPassword.setVisibility(View.VISIBLE)
    }

    override fun hideNewPasswordError() {
        txvedtNewPassword.setVisibility(View.INVISIBLE)
    }

    override fun showConfirmPasswordError() {
        txvedtNewPasswordConfirm.setText(context?.resources?.getString(R.string.password_error_invalid))
        txvedtNewPasswordConfirm.setVisibility(View.VISIBLE)
    }

    override fun hideConfirmPasswordError() {
        txvedtNewPasswordConfirm.setVisibility(View.INVISIBLE)
    }

    // The mismatch line uses GONE instead, so it takes no space until a mismatch is reported.
    override fun passwordMatch() {
        txvPasswordMismatch.setVisibility(View.GONE)
    }

    override fun passwordDoesNotMatch() {
        txvPasswordMismatch.setText(context?.resources?.getString(R.string.errorPasswordDoesntMatch))
        txvPasswordMismatch.setVisibility(View.VISIBLE)
    }

    override fun changePasswordSuccess(response: GeneralSuccessResponse?) {
        successDialog(response?.msgText)
    }

    override fun changePasswordError(message: String?) {
        errorsDialog(message)
    }

    // throttleFirst lets only the first tap in each RX_CLICK_DELAY millisecond window through, so
    // a quick double tap sends one request, not two.
    private fun initClicklistener() {
        RxView.clicks(btnChange)
                .throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
                .subscribe { aVoid ->
                    changePassword()
                }
    }

    // The text is passed untrimmed, and all validation happens in the presenter.
    private fun changePassword() {
        presenter.changePassword(
                edtOldPassword.text.toString(),
                edtNewPassword.text.toString(),
                edtConfirmPassword.text.toString()
        )
    }

    private fun showBackIcon() {
        imgHome.setVisibility(View.VISIBLE)
        // The activity check skips the back action if the fragment is no longer attached when the
        // click arrives.
        imgHome.setOnClickListener {
            if (activity != null)
                requireActivity().onBackPressed()
        }
    }

    private fun setTitleBar(title: String) {
        txvTitleBar.setText(title)
    }
}
