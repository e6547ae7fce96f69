/*
 * Wraps the profile update and profile fetch network calls in RxJava Singles that emit the
 * response body on success and an error otherwise. Both methods map errors the same way: HTTP 503
 * becomes a Throwable whose message is "503", other failed responses go through the base class's
 * handleError with the error body text and status code, and transport errors pass through
 * unchanged. getProfile also copies the response, with its addresses, into a UserInfo and saves it
 * through the repository's UserInfoDBManager before emitting. Only getProfile adds its inner
 * subscription to the caller's CompositeDisposable.
 */
package com.app.foodmandu.mvpArch.feature.repository

import com.app.foodmandu.database.databaseManager.UserInfoDBManager
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.UpdateProfile
import com.app.foodmandu.model.UserAddress
import com.app.foodmandu.model.UserInfo
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.response.userinfo.UserInfoResponse
import com.app.foodmandu.util.extensions.getSubscription
import com.app.foodmandu.util.extensions.toJson

import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.disposables.CompositeDisposable

class UpdateProfileRepository : BaseRepository() {
    /**
     * One manager instance, reused for every profile save made by getProfile.
     */
    private val userInfoDBManager = UserInfoDBManager()

    /**
     * The request body is the UpdateProfile serialized with toJson, and success is emitted only
     * when the response is successful and has a non-null body.
     */
    fun updateUserProfile(token: String, updateProfile: UpdateProfile): Single<GeneralSuccessResponse> {
        return Single.create { event ->
            getApiService()?.updateUserProfile(token, updateProfile.toJson()).getSubscription()?.subscribe(
                Consumer {
                    if (it.isSuccessful && it.body() != null) {
                        event.onSuccess(it.body()!!)
                    } else {
                        // A 503 skips handleError and carries only the message "503", so callers
                        // can recognise an unavailable service by that text.
                        if (it.code() == 503){
                            event.onError(Throwable("503"))
                        }
                        else {
                            event.onError(handleError(it.errorBody()?.string(), it.code()))
                        }
                    }
                },
                Consumer { error ->
                    event.onError(error)
                }
            )
        }
    }

    /**
     * When compositeDisposable is null, the inner subscription is not added anywhere, so the
     * caller cannot cancel the request.
     */
    fun getProfile(token: String, compositeDisposable: CompositeDisposable?): Single<UserInfoResponse> {
        return Single.create { event ->
            val disposable = getApiService()?.getProfile(token)?.subscribe(
                Consumer {
                    val userInfo = UserInfo()
                    if (it.isSuccessful && it.body() != null){
                        val response = it.body()!!

                        userInfo.userId = response.userId
                        userInfo.userName = response.userName
                        userInfo.firstName = response.firstName
                        userInfo.lastName = response.lastName
                        userInfo.fullName = response.fullName
                        userInfo.email = response.email
                        userInfo.phoneNumber = response.phoneNumber
                        userInfo.orderHistoryCount = response.orderHistoryCount
                        userInfo.totalLoyaltyPoints = response.totalLoyaltyPoints
                        userInfo.redeemableLoyaltyPoints = response.redeemableLoyaltyPoints

                        // Each address in the response becomes a new UserAddress appended to
                        // userInfo.userAddresses, and an empty address list appends nothing.
                        for (addResponse in response.userAddresses){
                            val userAddress = UserAddress()
                            userAddress.userId = addResponse.userId
                            userAddress.addressId = addResponse.addressId
                            userAddress.firstName = addResponse.firstName
                            userAddress.lastName = addResponse.lastName
                            userAddress.fullName = addResponse.fullName
                            userAddress.email = addResponse.email
                            userAddress.phone1 = addResponse.phone1
                            userAddress.phone2 = addResponse.phone2
                            // Coordinates are stored as text through toString, so a latitude of
                            // 27.7 is saved as "27.7".
                            userAddress.locationLat = addResponse.locationLat.toString()
                            userAddress.locationLng = addResponse.locationLng.toString()
                            userAddress.addressTitle = addResponse.addressTitle
                            userAddress.isDefault = addResponse.isDefault
                            userAddress.organization = addResponse.organization
                            userAddress.address1 = addResponse.address1
                            userAddress.address2 = addResponse.address2

                            userInfo.userAddresses.add(userAddress)
                        }

                        // The save runs before onSuccess, so subscribers reacting to the result
                        // see the database already updated.
                        userInfoDBManager.saveUserInfo(userInfo)

                        // Subscribers receive the raw response, not the mapped UserInfo.
                        event.onSuccess(it.body()!!)
                    }
                    else {
                        if (it.code() == 503){
                            event.onError(Throwable("503"))
                        }
                        else {
                            event.onError(handleError(it.errorBody()?.string(), it.code()))
                        }
                    }

                },
                Consumer { error ->
                    event.onError(error)
                }
            )
            // The disposable is added only after subscribe returns, which is once the request has
            // already started.
            if (disposable != null && compositeDisposable!=null){
                compositeDisposable.add(disposable)
            }
        }
    }

}
