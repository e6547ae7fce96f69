/*
 * Persists a cancel-tip reason title as an ActiveAndroid row mapped from JSON by Gson, read back
 * as a single record.
 */
package com.app.foodmandu.model

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.activeandroid.query.Delete
import com.activeandroid.query.Select
import com.google.gson.annotations.SerializedName

@Table(name = "CancelTipReason")
class CancelTipReason: Model() {
    @Column @SerializedName("title") var title: String? = "";

    companion object {
        /**
         * Returns only the first stored row, or null when the table is empty.
         */
        fun get(): CancelTipReason? {
            return Select().from(CancelTipReason::class.java).executeSingle()
        }

        fun deleteAll(): List<Model>? {
            return Delete().from(CancelTipReason::class.java).execute()
        }
    }
}
