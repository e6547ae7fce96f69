/*
 * Reads every stored AppInfo row through an ActiveAndroid select query.
 */
package com.app.foodmandu.database.databaseManager

import com.activeandroid.query.Select
import com.app.foodmandu.model.AppInfo

class AppInfoDbManager {

    fun getAll(): List<AppInfo> =
        Select().from(AppInfo::class.java).execute()
}
