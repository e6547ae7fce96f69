/*
 * These are the callbacks through which the presenter reports empty input, malformed input, a
 * successful reset, or a failed request to the dialog.
 */
package com.app.foodmandu.mvpArch.feature.forgotPasswordDialog

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.response.GeneralSuccessMessageResponse

interface ForgotPasswordDialogView : BaseView {

    fun showInvalidEmailError()

    fun showInvalidEmailErrors()

    fun forgotPasswordSuccess(response: GeneralSuccessMessageResponse?)

    fun forgotPasswordError(message: String?)
}
