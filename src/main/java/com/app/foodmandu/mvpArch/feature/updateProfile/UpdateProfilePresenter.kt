/*
 * Checks the names and phone number typed into the profile form, then saves them, and loads the
 * stored profile for display. Both requests first get a token from getToken() and chain the
 * interactor call onto it with flatMap. Work runs only while a view is attached. Each request
 * shows loading first and hides it in both its success and its error branch. Each subscription is
 * added to the shared composite disposable.
 */
package com.app.foodmandu.mvpArch.feature.updateProfile

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.UpdateProfile
import com.app.foodmandu.model.UserAddress
import com.app.foodmandu.model.UserInfo
import com.app.foodmandu.model.response.userinfo.Addresse
import com.app.foodmandu.util.extensions.getSubscription
import java.util.regex.Pattern

class UpdateProfilePresenter : BasePresenter<UpdateProfileView>() {
    private val updateProfileInteractor: UpdateProfileInteractor = UpdateProfileInteractor()

    fun updateUserProfile(firstName: String, lastName: String, phoneNumber: String) {
        ifViewAttached { view ->
            // Special characters that make a phone number invalid
            var pattern: Pattern = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]");
            // Both flags mean "valid" while true, and each failed check sets its flag to false.
            // Every check runs, so all errors for the input appear at once, and saving happens
            // only if both flags stay true.
            var nameErr: Boolean = true
            var phoneErr: Boolean = true

            // The first name needs at least three characters; for example, "Al" fails and shows
            // the full-name error.
            if (firstName.isNotEmpty() && firstName.length >= 3){
                nameErr = true
            } else {
                view.showFullNameError()
                nameErr = false
            }

            // The last name is checked on its own but clears the same flag, so either name failing
            // blocks the save.
            if (lastName.isEmpty() || lastName.length < 3) {
                view.showLastNameError()
                nameErr = false
            }

            // A number of ten or more characters is then rejected if it contains a space or any
            // character from the pattern; for example, "98-1234567" has ten characters but its '-'
            // matches. Shorter input gets the other error method.
            if (phoneNumber.isNotEmpty() && phoneNumber.length >= 10) {
                if (pattern.matcher(phoneNumber).find() || phoneNumber.contains(' ')) {
                    view.showInvalidPhoneNumberError()
                    phoneErr = false
                }
            } else {
                view.showInvalidPhoneNumber()
                phoneErr = false
            }

            if (nameErr && phoneErr) {
                view.updateProfileDetail()
                // The full name is built as first, space, last; for example, "Ram" and "Shah" give
                // "Ram Shah".
                val updateDetail: UpdateProfile = UpdateProfile(firstName.plus(" ").plus(lastName), phoneNumber, firstName, lastName)
                doSaveDetail(updateDetail)
            }



        }
    }

    /**
     * Sends the validated UpdateProfile with the token. On success the view gets the response; on
     * failure it gets only the error message.
     */
    private fun doSaveDetail(updateProfile: UpdateProfile) {
        ifViewAttached {view->
            view.showLoading()
            getToken().flatMap {
                token -> updateProfileInteractor.updateUserProfile(token, updateProfile)
            }.getSubscription()?.subscribe({
                view.hideLoading()
                view.updateProfileSuccess(it)
            }, {
                view.hideLoading()
                view.updateProfileError(it.message)
            })?.let {
                getCompositeDisposable()?.add(it)
            }
        }
    }

    /**
     * Fetches the profile with the token, copies it field by field into a UserInfo, and passes
     * that to the view.
     */
    fun getUserProfile() {
        ifViewAttached {view->
            view.showLoading()
            getToken().flatMap {
                token -> updateProfileInteractor.getProfile(token, getCompositeDisposable())
            }.getSubscription()?.subscribe({

                val userInfoUserInfoDto = UserInfo()
                userInfoUserInfoDto.userId = it.userId
                userInfoUserInfoDto.userName = it.userName
                userInfoUserInfoDto.firstName = (it.firstName)
                userInfoUserInfoDto.lastName = (it.lastName)
                userInfoUserInfoDto.fullName = (it.fullName)
                userInfoUserInfoDto.email = (it.email)
                userInfoUserInfoDto.phoneNumber = (it.phoneNumber)
                userInfoUserInfoDto.orderHistoryCount = (it.orderHistoryCount)
                userInfoUserInfoDto.totalLoyaltyPoints = (it.totalLoyaltyPoints)
                userInfoUserInfoDto.redeemableLoyaltyPoints = (it.redeemableLoyaltyPoints)

                // Each address in the response is copied into a UserAddress and appended to the
                // UserInfo's address list. Latitude and longitude are stored as strings through
                // toString().
                for (userAddresses: Addresse in it.userAddresses) {

                    val userAddress = UserAddress()
                    userAddress.userId = (userAddresses.userId)
                    userAddress.addressId = (userAddresses.addressId)
                    userAddress.firstName =(userAddresses.firstName)
                    userAddress.lastName = (userAddresses.lastName)
                    userAddress.fullName = (userAddresses.fullName)
                    userAddress.email = (userAddresses.email)
                    userAddress.phone1 = (userAddresses.phone1)
                    userAddress.phone2 = (userAddresses.phone2)
                    userAddress.locationLat = (userAddresses.locationLat.toString())
                    userAddress.locationLng = (userAddresses.locationLng.toString())
                    userAddress.addressTitle = (userAddresses.addressTitle)
                    userAddress.isDefault = (userAddresses.isDefault)
                    userAddress.organization = (userAddresses.organization)
                    userAddress.address1 = (userAddresses.address1)
                    userAddress.address2 = (userAddresses.address2)

                    userInfoUserInfoDto.getUserAddresses().add(userAddress)
                }
                view.hideLoading()
                view.updateUserInfoDetailView(userInfoUserInfoDto)

            }, {
                // Unlike the save path, a load failure only hides loading and prints the stack
                // trace, and the view gets no error callback.
                view.hideLoading()
                it.printStackTrace()

            })?.let { getCompositeDisposable()?.add(it) }
        }
    }

}
