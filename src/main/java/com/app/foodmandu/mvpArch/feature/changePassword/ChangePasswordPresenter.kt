/*
 * Validates the old, new and confirm passwords and, only when all pass and the new two match,
 * sends a ChangePasswordRequest. The request goes through ChangePasswordInteractor once a token is
 * available.
 */
package com.app.foodmandu.mvpArch.feature.changePassword

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.changePassword.ChangePasswordRequest
import com.app.foodmandu.util.extensions.getSubscription

class ChangePasswordPresenter : BasePresenter<ChangePasswordView>() {

    private val changePasswordInteractor: ChangePasswordInteractor = ChangePasswordInteractor()

    /**
     * Every field is checked without stopping early, so all errors show at once. For example, old
     * "", new "abc12" and confirm "abc123" show the old error and the new error (length 5 is under
     * 6) and hide the confirm error. The match check is then skipped.
     */
    fun changePassword(oldPassword: String, newPassword: String, confirmPassword: String) {
        ifViewAttached { view ->
            var valid = true

            if (oldPassword.isEmpty()) {
                view.showOldPasswordError()
                valid = false
            } else {
                view.hideOldPasswordError()
            }

            if (newPassword.isEmpty() || newPassword.length < 6) {
                view.showNewPasswordError()
                valid = false
            } else {
                view.hideNewPasswordError()
            }

            if (confirmPassword.isEmpty() || confirmPassword.length < 6) {
                view.showConfirmPasswordError()
                valid = false
            } else {
                view.hideConfirmPasswordError()
            }

            if (valid) {
                // Matching is checked only after all three fields pass. A mismatch shows its
                // message and sends nothing.
                if (newPassword != confirmPassword) {
                    view.passwordDoesNotMatch()
                } else {
                    view.passwordMatch()
                    doChangePassword(
                        ChangePasswordRequest(
                            oldPassword = oldPassword,
                            newPassword = newPassword,
                            confirmPassword = confirmPassword
                        )
                    )
                }
            }

        }
    }

    private fun doChangePassword(changePasswordRequest: ChangePasswordRequest) {
        ifViewAttached { view ->
            view.showLoading()
            // The request is chained onto the token Single with flatMap, so it runs only after the
            // token arrives. The disposable is added to compositeDisposable when both exist.
            getSubscription(
                token.flatMap { token ->
                    changePasswordInteractor.changePassword(token, changePasswordRequest)
                }
            )?.subscribe(
                { response ->
                    view.hideLoading()
                    view.changePasswordSuccess(response)
                },
                { e ->
                    view.hideLoading()
                    // The exception's message goes to the view as-is and may be null.
                    view.changePasswordError(e.message)
                }
            )?.also { compositeDisposable?.add(it) }
        }
    }
}
