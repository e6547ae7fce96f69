package com.synevik.library.repository.models.local

class Device {

    private var data: DeviceData? = null

    fun setData(data: DeviceData?) {
        this.data = data
    }

    fun a(): DeviceData? = data

    /** The device is known by its push token, blank while none has been collected; null until its data is set. */
    val id: String?
        get() = data?.a()?.let { it.d() ?: "" }
}
