/*
 * Forwards the token and Signup unchanged to a SignUpRepository it creates itself, returning that
 * repository's Single for the presenter to subscribe to.
 */
package com.app.foodmandu.mvpArch.feature.signUp

import com.app.foodmandu.model.Signup
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.mvpArch.feature.repository.SignUpRepository
import io.reactivex.Single

class SignUpInteractor {

    private val signUpRepository= SignUpRepository()

    fun signUp(token:String?,signup: Signup):Single<GeneralSuccessResponse>
    {
        return signUpRepository.signUp(token,signup)
    }
}
