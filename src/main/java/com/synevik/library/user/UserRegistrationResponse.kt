package com.synevik.library.user

import com.synevik.library.repository.models.remote.customer.NDeviceOut

/**
 * What registering the customer's device sends: the device payload, the custom data given with
 * the user and, when known, the customer's id.
 */
class UserRegistrationResponse(
    val device: NDeviceOut,
    val customData: Map<String, Any>,
    val customerId: Int? = null
) {
    constructor(customerId: Int?, device: NDeviceOut) : this(device, emptyMap(), customerId)

    fun toDeviceOut(): NDeviceOut = device
}
