/*
 * Process-wide settings held in an object. The provider authority stays null until setAuthority
 * runs, both media kinds are allowed by default, and isNewApi checks the running OS version on
 * each access.
 */
package com.synevik.library.filepicker

import android.os.Build

/**
 * File sharing and media picking settings: the file provider authority (set by
 * SyneVik.initService) and which media kinds the gallery offers.
 */
internal object FileProviderConfig {

    private var providerAuthority: String? = null

    val authority: String?
        get() = providerAuthority

    var isImagesAllowed: Boolean = true
    var isVideosAllowed: Boolean = true

    /** Media queries by the scoped-storage API (Android 10+) or the legacy one. */
    val isNewApi: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    fun setAuthority(authority: String) {
        providerAuthority = authority
    }
}
