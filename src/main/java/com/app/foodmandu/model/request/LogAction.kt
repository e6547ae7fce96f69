/*
 * Gson-serialized from/to pair: source fields are fixed at construction, while target fields stay
 * mutable and start null.
 */
package com.app.foodmandu.model.request

import com.google.gson.annotations.SerializedName

data class LogAction(
    @SerializedName("From")
    val actionFrom: String?,
    @SerializedName("FromId")
    val actionFromId: Long?,
    @SerializedName("To")
    var actionTo: String? = null,
    @SerializedName("ToId")
    var actionToId: Long? = null
)
