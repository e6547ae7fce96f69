/*
 * Gson model of a device response; getUserId walks the nested relationship chain and returns null
 * if any link is missing.
 */
package com.synevik.library.repository.models.remote.customer

import com.google.gson.annotations.SerializedName

data class NDeviceOut(
    @SerializedName("data") val data: NDeviceData? = null
) {
    fun getUserId(): String? {
        return this.data?.relationships?.customer?.data?.attributes?.userId
    }
}
