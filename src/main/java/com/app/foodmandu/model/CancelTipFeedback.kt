/*
 * Persists cancel-tip feedback options as ActiveAndroid rows mapped from JSON by Gson, with
 * companion helpers that read or delete every row.
 */
package com.app.foodmandu.model

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.activeandroid.query.Delete
import com.activeandroid.query.Select
import com.google.gson.annotations.SerializedName

@Table(name = "CancelTipFeedback")
class CancelTipFeedback(
    @Column @SerializedName("id") var fid: String = "",
    @Column @SerializedName("value") var value: String? = "") : Model() {
    var isSelected: Boolean = false;

    companion object {
        fun getAll(): List<CancelTipFeedback> {
            return Select().from(CancelTipFeedback::class.java).execute()
        }

        fun deleteAll(): List<Model>? {
            return Delete().from(CancelTipFeedback::class.java).execute()
        }
    }
}
