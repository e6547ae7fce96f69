/*
 * Passes the user-info deletion from the presenter to its own AccountRepository and returns that
 * Single unchanged.
 */
package com.app.foodmandu.mvpArch.feature.account

import io.reactivex.Completable
import io.reactivex.Single

class AccountInteractor {
    private val accountRepository: AccountRepository = AccountRepository()

    fun deleteUserInfo(): Single<Completable> {
        return accountRepository.deleteUserInfo()
    }
}
