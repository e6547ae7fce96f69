/*
 * Passes profile calls from the presenter straight to its own UpdateProfileRepository. Each method
 * hands over the token and arguments and returns the repository's Single unchanged, so threading,
 * subscription and error handling rest with the caller and the repository.
 */
package com.app.foodmandu.mvpArch.feature.updateProfile

import com.app.foodmandu.model.UpdateProfile
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.response.userinfo.UserInfoResponse
import com.app.foodmandu.mvpArch.feature.repository.UpdateProfileRepository

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

class UpdateProfileInteractor {
    private val updateProfileRepository: UpdateProfileRepository = UpdateProfileRepository()

    fun updateUserProfile(token:String,updateProfile: UpdateProfile): Single<GeneralSuccessResponse> {
        return updateProfileRepository.updateUserProfile(token,updateProfile)
    }

    fun getProfile(
        token: String,
        compositeDisposable: CompositeDisposable?
    ): Single<UserInfoResponse> {
        // The disposable container, which may be null, is passed along as given.
        return updateProfileRepository.getProfile(token, compositeDisposable)
    }
}
