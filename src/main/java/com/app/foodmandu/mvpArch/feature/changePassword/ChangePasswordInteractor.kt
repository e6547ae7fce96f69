/*
 * Passes the auth token and request straight to ChangePasswordRepository and returns its Single
 * unchanged, leaving subscription and result handling to the presenter.
 */
package com.app.foodmandu.mvpArch.feature.changePassword

import com.app.foodmandu.model.changePassword.ChangePasswordRequest
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.mvpArch.feature.repository.ChangePasswordRepository

import io.reactivex.Single

class ChangePasswordInteractor {

    private val changePasswordRepository = ChangePasswordRepository()

    fun changePassword(token: String, changePasswordRequest: ChangePasswordRequest): Single<GeneralSuccessResponse> {
        return changePasswordRepository.changePassword(token, changePasswordRequest)
    }
}
