/*
 * Points a device at an application by id, with the type tag "applications" set by default.
 */
package com.synevik.library.repository.models.remote.customer

import com.google.gson.annotations.SerializedName

data class NDeviceApplicationData(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("type") val type: String = "applications"
)
