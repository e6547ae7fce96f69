/*
 * Sign-up screen that gathers six form fields and hands them to SignUpPresenter, then shows
 * whatever the presenter reports back. On the sign-up button the fragment reads each field as a
 * string and calls presenter.signUp. The presenter then calls the show*Error methods to mark
 * individual fields, passwordInvalid for a mismatch, or signUpSuccess/signUpError after the
 * network call. A successful sign-up shows a dialog whose callback pops this screen. Toolbar,
 * keyboard, hints and throttled click handlers are set up once in onViewCreated.
 */
package com.app.foodmandu.mvpArch.feature.signUp

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.foodmandu.R
import com.app.foodmandu.feature.base.MasterFragment
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.util.KeyboardUtils
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.moreConstants.Constants
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.signup_fragment.*

class SignUpFragment : MasterFragment<SignUpView, SignUpPresenter>(), SignUpView{

    // Each call builds a new SignUpPresenter, which in turn creates its own interactor and
    // repository.
    override fun createPresenter(): SignUpPresenter = SignUpPresenter()

    // msg is a string resource id picked by FormValidation; setting EditText.error shows the
    // inline error marker on that field.
    override fun showEmailError(msg: Int) {
        emailEditText.error=getString(msg)
    }

    override fun hideEmailError() {

    }

    override fun showPasswordError(msg: Int) {
        passwordEditText.error=getString(msg)
    }

    override fun hidePasswordError() {

    }

    override fun showConfirmPasswordError(msg: Int) {
        confirmPasswordEditText.error=getString(msg)
    }

    override fun hideConfirmPasswordError() {

    }

    override fun showEmptyFieldFirstNameError() {
        firstNameEditText.error=getString(R.string.errorEmptyField)
    }

    override fun hideEmptyFieldFirstNameError() {

    }

    override fun showEmptyFieldLastNameError() {
        lastNameEditText.error=getString(R.string.errorEmptyField)
    }

    override fun hideEmptyFieldLastNameError() {

    }

    override fun showInvalidPhoneNumberError() {
        phoneNumberEditText.error=requireContext().resources.getString(R.string.errorInvalidPhoneNumber)
    }

    override fun hideInvalidPhoneNumberError() {

    }

    override fun passwordValid() {

    }

    // Reached only after every field passes validation but the two password texts differ, so this
    // shows a dialog rather than a field error.
    override fun passwordInvalid() {
        warningDialog(getString(R.string.errorPasswordDoesntMatch))
    }

    // response may be null, in which case a null message goes to the dialog; when the dialog fires
    // its callback the screen goes back via onBackPressed.
    override fun signUpSuccess(response: GeneralSuccessResponse?) {
        Util.successDialogCallback(context,response?.msgText,Handler.Callback {
            activity?.onBackPressed()
            return@Callback false
        })
    }

    override fun signUpError(message: String?) {
        errorsDialog(message)
    }

    override fun onServiceUnavailable(message: String?) {
        navigateToMaintenanceMode(message)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.signup_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the soft keyboard using the root view named whole when the screen opens.
        KeyboardUtils(activity as Activity).hideKeyboard(whole)
        showFragToolBar()
        initClicklistener()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the screen name is sent again each time the user comes back to
        // this screen, not only on first creation.
        sendScreenName("User Register")
    }

    private fun initView() {
        // Html.fromHtml renders the red asterisk that marks each field as required.
        firstNameEditText.hint =Html.fromHtml("First Name <font color='#FF0000'> *</font>")
        lastNameEditText.hint =Html.fromHtml("Last Name <font color='#FF0000'> *</font>")
        phoneNumberEditText.hint =Html.fromHtml("Phone Number <font color='#FF0000'> *</font>")
        emailEditText.hint =Html.fromHtml("Email <font color='#FF0000'> *</font>")
        passwordEditText.hint =Html.fromHtml("Password <font color='#FF0000'> *</font>")
        confirmPasswordEditText.hint =Html.fromHtml("Confirm Password <font color='#FF0000'> *</font>")
    }

    private fun showFragToolBar() {
        imgHome.visibility=View.VISIBLE
        txvTitleBar.text = getString(R.string.txtSignup)
    }

    // The Disposables returned by subscribe are not kept, hence the CheckResult suppression.
    @SuppressLint("CheckResult")
    private fun initClicklistener() {
        //back click
        RxView.clicks(imgHome).throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
            .subscribe {
                activity?.onBackPressed()
            }

        // throttleFirst lets the first tap through and drops further taps within
        // Constants.RX_CLICK_DELAY milliseconds, so a quick double tap starts one sign-up, not
        // two.
        RxView.clicks(loginButton).throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
            .subscribe {
                signUp()
            }
    }

    private fun signUp() {
       // Editable.toString() never returns null, so an untouched field arrives as an empty string
       // and is caught by the presenter's isNullOrEmpty checks.
       presenter.signUp(email=emailEditText.text.toString(),firstName=firstNameEditText.text.toString(),lastName=lastNameEditText.text.toString(),
           PhoneNumber=phoneNumberEditText.text.toString(),password=passwordEditText.text.toString(),confirmPassword=confirmPasswordEditText.text.toString())
    }


}
