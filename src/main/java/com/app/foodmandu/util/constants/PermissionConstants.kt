/*
 * Request codes for permission requests: 1001, 1004 and 1005. Each one is distinct.
 */
package com.app.foodmandu.util.constants

object PermissionConstants {
    const val REQUEST_LOCATION_PERMISSION = 1001
    const val REQUEST_CAMERA_PERMISSION_PROFILE_PIC = 1004
    const val REQUEST_STORAGE_PERMISSION_PROFILE_PIC = 1005
}
