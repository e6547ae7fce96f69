package com.synevik.library.repository.models.local

class Device {

    private var data: DeviceData? = null

    fun setData(data: DeviceData?) {
        this.data = data
    }

    fun a(): DeviceData? = data

    /** The device is known by its push token; null until a token has been collected. */
    val id: String?
        get() = data?.a()?.d()
}
