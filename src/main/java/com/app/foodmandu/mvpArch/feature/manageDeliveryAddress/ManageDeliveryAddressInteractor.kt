/*
 * Passes calls from the presenter straight to two repositories. User info and address deletion go
 * to the delivery-address repository, and profile loading goes to the update-profile repository.
 * Each method returns the repository's Single unchanged and forwards the token and disposable
 * container.
 */
package com.app.foodmandu.mvpArch.feature.manageDeliveryAddress

import com.app.foodmandu.model.UserInfo
import com.app.foodmandu.model.response.userinfo.UserInfoResponse
import com.app.foodmandu.mvpArch.feature.repository.ManageDeliveryAddressRepository
import com.app.foodmandu.mvpArch.feature.repository.UpdateProfileRepository

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

class ManageDeliveryAddressInteractor {

    private val manageDeliveryAddressRepository = ManageDeliveryAddressRepository()
    private val updateProfileRepository = UpdateProfileRepository()


    fun getUserInfo(): Single<UserInfo> {
        return manageDeliveryAddressRepository.getUserInfo()
    }

    fun getProfile(token: String, compositeDisposable: CompositeDisposable?): Single<UserInfoResponse> {
        return updateProfileRepository.getProfile(token, compositeDisposable)
    }

    fun deleteAddress(token: String, addressId: String, compositeDisposable: CompositeDisposable?): Single<String> {
        return manageDeliveryAddressRepository.deleteAddress(token,addressId,compositeDisposable)
    }

}
