/*
 * Deletes the stored user info for the account screen through AccountInteractor.
 */
package com.app.foodmandu.mvpArch.feature.account

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.util.extensions.getSubscription

class AccountPresenter : BasePresenter<AccountView>() {

    private val accoutInteractor: AccountInteractor = AccountInteractor()

    /**
     * Runs only while a view is attached. Success is ignored and errors are only printed, so the
     * caller gets no result.
     */
    fun deleteAllUserInfo() {
        ifViewAttached {
            getSubscription(accoutInteractor.deleteUserInfo())
                ?.subscribe({
                }, {
                    it.printStackTrace()
                })
        }
    }

}
