/*
 * Reads the stored app-info rows from the local database and emits the first one as a Single, or
 * errors if there are none.
 */
package com.app.foodmandu.mvpArch.feature.repository

import com.app.foodmandu.database.databaseManager.AppInfoDbManager
import com.app.foodmandu.model.AppInfo
import io.reactivex.Single

class MoreRepository {
    private val appInfoDbManager = AppInfoDbManager()

    fun getAppInfo(): Single<AppInfo> {
        val single = Single.create<AppInfo> { emitter ->
            val appInfo = appInfoDbManager.getAll()
            // Only index 0 is used; any further rows are ignored.
            if (appInfo != null && appInfo.isNotEmpty()) {
                appInfo[0]?.let {
                    emitter.onSuccess(it)
                }
            } else {
                emitter.onError(Throwable(""))
            }
        }
        return single
    }
}
