package com.app.foodmandu.model.event

import java.io.Serializable

/**
 * A picked location: its address text and coordinates. The fields are read directly from Java.
 */
class UserLocationData(
    @JvmField var userAddress: String?,
    @JvmField var latitude: Double,
    @JvmField var longitude: Double
) : Serializable {

    /**
     * For coordinates kept as text; they must be numeric.
     */
    constructor(userAddress: String?, latitude: String, longitude: String) :
            this(userAddress, latitude.toDouble(), longitude.toDouble())
}
