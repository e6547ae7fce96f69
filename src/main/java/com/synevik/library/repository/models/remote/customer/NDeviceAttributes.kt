/*
 * Gson model of the device attributes sent in a customer payload, with every field nullable so
 * absent values stay null. The secondary constructor fills the fields from a local Device, reading
 * each value through attributesOf.
 */
package com.synevik.library.repository.models.remote.customer

import android.os.Build
import com.google.gson.annotations.SerializedName
import com.synevik.library.repository.models.local.Attributes
import com.synevik.library.repository.models.local.Device

data class NDeviceAttributes(
    @SerializedName("sessions") val sessions: Int? = null,
    @SerializedName("app_version") val appVersion: String? = null,
    @SerializedName("device_id") val deviceId: String? = null,
    @SerializedName("device_manufacturer") val deviceManufacturer: String? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("sdk_version") val sdkVersion: String? = null,
    @SerializedName("locale") val locale: String? = null,
    @SerializedName("device_name") val deviceName: String? = null,
    @SerializedName("device_model") val deviceModel: String? = null,
    @SerializedName("os_version") val osVersion: String? = null,
    @SerializedName("timezone") val timezone: String? = null,
) {
    /**
     * The id is kept only when deviceId is positive, so 0 gives null and 7 gives 7. device_id is
     * filled from firebaseToken. device_name always comes from Build.MODEL, even when device is
     * null.
     */
    constructor(device: Device?, deviceId: Int) : this(
        device?.attributesOf()?.sessions,
        device?.attributesOf()?.appVersion,
        device?.attributesOf()?.firebaseToken,
        device?.attributesOf()?.manufacturer,
        if (deviceId > 0) deviceId else null,
        device?.attributesOf()?.sdkVersion,
        device?.attributesOf()?.locale,
        Build.MODEL,
        device?.attributesOf()?.model,
        device?.attributesOf()?.osVersion,
        device?.attributesOf()?.timezone,
    )
}

/**
 * Null when Device.data is null, which leaves each attribute-derived field null.
 */
private fun Device.attributesOf(): Attributes? {
    return this.data?.attributes
}
