/*
 * Reads stored SyneVikCredentials rows through ActiveAndroid: getCredentials returns only the
 * first row or null, and getAllCredentials returns every row.
 */
package com.app.foodmandu.database.databaseManager

import com.activeandroid.query.Select
import com.app.foodmandu.model.SyneVikCredentials

class SyneVikDbManager {

    fun getCredentials(): SyneVikCredentials? {
        return Select().from(SyneVikCredentials::class.java).executeSingle()
    }


    fun getAllCredentials(): List<SyneVikCredentials> {
        return Select().from(SyneVikCredentials::class.java).execute()
    }
}
