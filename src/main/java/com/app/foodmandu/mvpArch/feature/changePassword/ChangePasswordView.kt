/*
 * The contract ChangePasswordPresenter drives: a show/hide pair for each field's error, a
 * match/mismatch pair, and success and error callbacks for the request result.
 */
package com.app.foodmandu.mvpArch.feature.changePassword

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.response.GeneralSuccessResponse

interface ChangePasswordView : BaseView {
    fun showOldPasswordError()
    fun hideOldPasswordError()
    fun showNewPasswordError()
    fun hideNewPasswordError()
    fun showConfirmPasswordError()
    fun hideConfirmPasswordError()
    fun passwordMatch()
    fun passwordDoesNotMatch()
    fun changePasswordSuccess(response: GeneralSuccessResponse?)
    fun changePasswordError(message: String?)
}
