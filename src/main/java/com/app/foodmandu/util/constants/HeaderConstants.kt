/*
 * Names of custom request headers for platform, app version, device id and two latitude and
 * longitude pairs.
 */
package com.app.foodmandu.util.constants

object HeaderConstants {

    const val MetaPlatform = "Meta-Platform"
    const val MetaAppVersion = "Meta-AppVersion"
    const val MetaDeviceId = "Meta-DeviceId"
    const val MetaLocationLat = "Meta-LocationLat"
    const val MetaLocationLng = "Meta-LocationLng"
    const val MetaCurrentLat = "Meta-CurrentLat"
    const val MetaCurrentLng = "Meta-CurrentLng"

    /**
     * A String, not a number, so it can be passed directly wherever a header value is expected.
     */
    const val DEFAULT = "0"
}
