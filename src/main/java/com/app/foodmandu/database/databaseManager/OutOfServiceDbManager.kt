/*
 * Returns the first stored HomeInfo row, or null when the table has none.
 */
package com.app.foodmandu.database.databaseManager

import com.activeandroid.query.Select
import com.app.foodmandu.model.response.HomeInfo

class OutOfServiceDbManager {

    fun getOutOfService(): HomeInfo? =
        Select().from(HomeInfo::class.java).executeSingle()
}
