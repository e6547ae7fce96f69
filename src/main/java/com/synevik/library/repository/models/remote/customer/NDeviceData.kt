/*
 * The device entry of a device payload: its attributes, its relationships, and the type tag
 * "devices".
 */
package com.synevik.library.repository.models.remote.customer

import com.google.gson.annotations.SerializedName

data class NDeviceData(
    @SerializedName("attributes") val attributes: NDeviceAttributes? = null,
    @SerializedName("relationships") val relationships: NDeviceRelationships? = null,
    @SerializedName("type") val type: String = "devices"
)
