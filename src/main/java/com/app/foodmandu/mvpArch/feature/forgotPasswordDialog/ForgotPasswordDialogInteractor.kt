/*
 * Passes forgot-password calls straight through to a repository it creates itself. It returns the
 * repository's Single unchanged, so the presenter decides when to subscribe and how to handle the
 * result.
 */
package com.app.foodmandu.mvpArch.feature.forgotPasswordDialog

import com.app.foodmandu.model.forgotPaswordRequest.ForgotPasswordRequest
import com.app.foodmandu.model.response.GeneralSuccessMessageResponse
import com.app.foodmandu.mvpArch.feature.repository.ForgotPasswordDialogRepository
import io.reactivex.Single

class ForgotPasswordDialogInteractor {

    private val forgotPasswordDialogRepository = ForgotPasswordDialogRepository()

    fun forgotPassword(token: String, forgotPasswordRequest: ForgotPasswordRequest): Single<GeneralSuccessMessageResponse> {
        return forgotPasswordDialogRepository.forgotPassword(token, forgotPasswordRequest)
    }
}
