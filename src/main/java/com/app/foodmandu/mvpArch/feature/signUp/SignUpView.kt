/*
 * Contract that SignUpPresenter drives: paired show/hide calls for each form field, where Int
 * arguments are string resource ids, plus callbacks for the password match result, sign-up success
 * or error, and service unavailability.
 */
package com.app.foodmandu.mvpArch.feature.signUp

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.response.GeneralSuccessResponse

interface SignUpView: BaseView {
    fun showEmailError(msg: Int)
    fun hideEmailError()
    fun showPasswordError(msg: Int)
    fun hidePasswordError()
    fun showConfirmPasswordError(msg: Int)
    fun hideConfirmPasswordError()
    fun showEmptyFieldFirstNameError()
    fun hideEmptyFieldFirstNameError()
    fun showEmptyFieldLastNameError()
    fun hideEmptyFieldLastNameError()
    fun showInvalidPhoneNumberError()
    fun hideInvalidPhoneNumberError()
    fun passwordValid()
    fun passwordInvalid()
    fun signUpSuccess(response: GeneralSuccessResponse?)
    fun signUpError(message: String?)
    fun onServiceUnavailable(message: String?)



}
