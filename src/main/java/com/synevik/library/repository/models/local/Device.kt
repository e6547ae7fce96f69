/*
 * Holds DeviceData and derives id from it on each read, so a changed token shows at once.
 */
package com.synevik.library.repository.models.local

class Device {

    var data: DeviceData? = null
        private set

    fun setData(data: DeviceData?) {
        this.data = data
    }

    /** The device is known by its push token, blank while none has been collected; null until its data is set. */
    val id: String?
        get() = data?.attributes?.let { it.firebaseToken ?: "" }
}
