/*
 * Validates the sign-up form, reports each field's result to the view, and sends the request when
 * everything passes. signUp runs every check in turn so all field errors appear together, then
 * compares the two passwords, and only then calls doSignUp. doSignUp fetches a token, chains the
 * interactor call onto it, and drives the loading indicator and the success or error callback.
 * Subscriptions go into the base presenter's compositeDisposable.
 */
package com.app.foodmandu.mvpArch.feature.signUp

import android.annotation.SuppressLint
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.Signup
import com.app.foodmandu.util.FormValidation
import com.app.foodmandu.util.extensions.getSubscription
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class SignUpPresenter:BasePresenter<SignUpView>() {

    private val signUpInteractor=SignUpInteractor()

    fun signUp(email:String?,firstName:String?,lastName:String?,PhoneNumber:String?,password:String?,confirmPassword:String?)
    {
        // ifViewAttached runs the action only while a view is attached; with none attached,
        // validation and sign-up are skipped silently.
        ifViewAttached(object :MvpBasePresenter.ViewAction<SignUpView>{
            @SuppressLint("CheckResult")
            override fun run(view: SignUpView) {
                var isFormValid=true
                //check for valid email
                val emailValidation = FormValidation.validateEmail(email)
                // The first check overwrites the starting true outright; each later check keeps
                // the previous value unless it fails. Example: bad email, everything else fine
                // gives false here, and that false is carried through every later branch.
                isFormValid=  if (!emailValidation.valid) {
                    view.showEmailError(emailValidation.msg)
                    false
                } else {
                    view.hideEmailError()
                    true
                }
                //check for valid password
                val passwordValidation = FormValidation.validatePassword(password)
                isFormValid=  if (!passwordValidation.valid) {
                    view.showPasswordError(passwordValidation.msg)
                    false
                } else {
                    view.hidePasswordError()
                    isFormValid
                }
                //check for valid confirmPassword
                val confirmPasswordValidation = FormValidation.validatePassword(confirmPassword)
                // The confirm text gets the same password rules as the password, so it can get its
                // own field error before the match test.
                isFormValid=  if (!confirmPasswordValidation.valid) {
                    view.showConfirmPasswordError(confirmPasswordValidation.msg)
                    false
                } else {
                    view.hideConfirmPasswordError()
                    isFormValid
                }
                //check for valid firstName
                isFormValid =  if (firstName.isNullOrEmpty()) {
                    view.showEmptyFieldFirstNameError()
                    false
                } else {
                    view.hideEmptyFieldFirstNameError()
                    isFormValid
                }
                //check for valid lastName
                isFormValid =  if (lastName.isNullOrEmpty()) {
                    view.showEmptyFieldLastNameError()
                    false
                } else {
                    view.hideEmptyFieldLastNameError()
                    isFormValid
                }
                //check for valid phoneNumber
                isFormValid =  if (PhoneNumber.isNullOrEmpty() || PhoneNumber.length!=10) {
                    view.showInvalidPhoneNumberError()
                    false
                } else {
                    view.hideInvalidPhoneNumberError()
                    isFormValid
                }
                // The match test runs only when every field passed, so a password mismatch is
                // never reported alongside field errors.
                if (isFormValid)
                {
                    // password and confirm password check
                    if (password==confirmPassword)
                    {
                        view.passwordValid()
                        // platform is fixed to "Android" for every request sent from here.
                        doSignUp(Signup(email=email,password=password,confirmPassword=confirmPassword,PhoneNumber=PhoneNumber,firstName=firstName,lastName=lastName,platform = "Android"))
                    }
                    else
                    {
                        view.passwordInvalid()
                    }
                }
            }
        })
    }

    fun doSignUp(signup: Signup)
    {
        ifViewAttached(object :MvpBasePresenter.ViewAction<SignUpView>{
            @SuppressLint("CheckResult")
            override fun run(view: SignUpView) {
                // Both subscribe callbacks call hideLoading, so the loader is cleared whether the
                // request succeeds or fails.
                view.showLoading()
                // flatMap starts the sign-up only once the token arrives; an error getting the
                // token skips the sign-up and goes straight to the error callback.
                getToken().flatMap { token -> signUpInteractor.signUp(token, signup) }
                    .getSubscription()
                    ?.subscribe({
                        view.hideLoading()
                        view.signUpSuccess(it)
                    },{
                        view.hideLoading()
                        // Only the throwable's message reaches the view, and it may be null.
                        view.signUpError(it.message)
                    })?.let { compositeDisposable?.add(it) }
            }
        })
    }
}
