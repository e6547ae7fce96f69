/*
 * Reads advanced settings from SharedPreferences; shouldReadChatOnOpen is true unless the key is
 * stored as false.
 */
package com.synevik.library.preferences

import android.content.SharedPreferences
import com.google.gson.Gson

class SettingsStoreImpl(
    private val sp: SharedPreferences,
    private val gson: Gson,
) : AdvancedSettings {

    override fun shouldReadChatOnOpen(): Boolean {
        return sp.getBoolean("shouldReadChatOnOpen", true)
    }
}
