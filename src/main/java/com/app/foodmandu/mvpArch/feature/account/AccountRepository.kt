/*
 * Wraps the database deletion of user info in a Single that emits a completed Completable.
 */
package com.app.foodmandu.mvpArch.feature.account

import com.app.foodmandu.database.databaseManager.DeleteDbManager

import io.reactivex.Completable
import io.reactivex.Single

class AccountRepository {

    fun deleteUserInfo(): Single<Completable> {
        // The delete runs on subscription, on the subscribing thread, and if it throws,
        // Single.create routes the exception to onError.
        return Single.create { completableDoOnEmitter ->
            DeleteDbManager.deleteUserInfo()
            completableDoOnEmitter.onSuccess(Completable.complete())
        }
    }
}
