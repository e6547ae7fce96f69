/*
 * Validates an email and, if it passes, sends a reset request through the interactor and reports
 * the outcome to the attached view. Empty input and malformed input get separate error callbacks.
 * The request is chained after the token and shows loading while it runs. Loading is hidden on
 * both success and failure, and the subscription is kept in compositeDisposable.
 */
package com.app.foodmandu.mvpArch.feature.forgotPasswordDialog

import android.util.Patterns
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.forgotPaswordRequest.ForgotPasswordRequest
import com.app.foodmandu.model.response.GeneralSuccessMessageResponse
import com.app.foodmandu.util.extensions.getSubscription
import java.util.regex.Matcher
import java.util.regex.Pattern

class ForgotPasswordDialogPresenter : BasePresenter<ForgotPasswordDialogView>() {

    internal val forgotPasswordDialogInteractor = ForgotPasswordDialogInteractor()


    fun forgotPassword(email: String?) {
        // Without an attached view, nothing is validated or sent.
        ifViewAttached {view->
            if (email.isNullOrEmpty()) {
                view.showInvalidEmailError()
                return@ifViewAttached
            }
            if (validEmail(email)) {
                doHttpPasswordReset(ForgotPasswordRequest(email))
            } else {
                view.showInvalidEmailErrors()
            }
        }

    }

    private fun doHttpPasswordReset(forgotPasswordRequest: ForgotPasswordRequest) {

        ifViewAttached {view->
            view.showLoading()
            // The request waits for the token value and uses it as the first argument.
            token.flatMap {
                forgotPasswordDialogInteractor.forgotPassword(
                    it,
                    forgotPasswordRequest
                )
            }.getSubscription()?.subscribe({ t: GeneralSuccessMessageResponse? ->
                view?.hideLoading()
                view?.forgotPasswordSuccess(t)
            }, {
                view?.hideLoading()
                view?.forgotPasswordError(it?.message)
            })?.let {
                // Tracking the subscription here lets it be cleared along with the presenter's
                // other subscriptions.
                compositeDisposable?.add(it)
            }
        }

    }

    private fun validEmail(email: String): Boolean {
        val check: Pattern = Patterns.EMAIL_ADDRESS

        // matches() needs the whole string to fit the pattern, so text with extra characters
        // around an address fails.
        val matcher: Matcher = check.matcher(email.toString())
        return matcher.matches()
    }
}
