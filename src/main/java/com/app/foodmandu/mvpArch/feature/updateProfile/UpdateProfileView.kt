/*
 * Callbacks through which the profile presenter reports validation errors, hands over the loaded
 * profile and gives the outcome of the save.
 */
package com.app.foodmandu.mvpArch.feature.updateProfile

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.UserInfo
import com.app.foodmandu.model.response.GeneralSuccessResponse

interface UpdateProfileView: BaseView
{
    fun showNoPhoneNumberError()

    fun showMobileNumberExceededError()

    fun showNoMobileNumberError()

    fun updateUserInfoDetailView(userInfo:UserInfo?)

    fun showLastNameError()

    fun showFullNameError()

    // The presenter calls this one for an empty or too-short number.
    fun showInvalidPhoneNumber()

    // The presenter calls this one when the number contains a space or a forbidden character.
    fun showInvalidPhoneNumberError()

    fun updateProfileDetail()

    fun updateProfileSuccess(response : GeneralSuccessResponse?)

    fun updateProfileError(message: String?)
}
