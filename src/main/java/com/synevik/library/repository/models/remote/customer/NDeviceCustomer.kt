/*
 * Wraps the customer of a device payload under "data", using the user's fields as its attributes.
 */
package com.synevik.library.repository.models.remote.customer

import com.google.gson.annotations.SerializedName
import com.synevik.library.core.models.user.HCUser

data class NDeviceCustomer(
    @SerializedName("data") val data: NDeviceCustomerData? = null
) {
    /**
     * Builds the wrapper directly from an HCUser and leaves type at its default, "customers".
     */
    constructor(user: HCUser) : this(NDeviceCustomerData(attributes = user))
}

/**
 * The customer entry of the device payload; its attributes are the user's fields.
 */
data class NDeviceCustomerData(
    @SerializedName("attributes") val attributes: HCUser? = null,
    @SerializedName("type") val type: String = "customers"
)
