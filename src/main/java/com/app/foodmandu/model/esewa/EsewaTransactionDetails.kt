/*
 * Holds a transaction's date, status and reference id as nullable strings read from JSON, and is
 * Serializable so it can be passed on whole.
 */
package com.app.foodmandu.model.esewa

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class EsewaTransactionDetails : Serializable {
    @SerializedName("date")
    @Expose
    var date: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("referenceId")
    @Expose
    var referenceId: String? = null
}
