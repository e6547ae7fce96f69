/*
 * Holds only the AppSettings it is given, and clean delegates straight to clearCurrent.
 */
package com.synevik.library.secure

import com.synevik.library.auth.AppSettings

/**
 * After logout: forgets the signed-in session's tokens kept in the secure settings.
 */
internal class SecureSessionCleaner(private val appSettings: AppSettings) {

    fun clean() {
        appSettings.clearCurrent()
    }
}
