/*
 * Persists SDK options, application attributes and three feature flags in one SharedPreferences
 * instance. Flags are stored as booleans under fixed keys, while HCOptions and AppAttributes are
 * serialized to JSON strings with the injected Gson; options are parsed back on read. Every write
 * goes through edit().apply(), so the in-memory value changes at once and the disk write happens
 * in the background.
 */
package com.synevik.library.preferences

import android.content.SharedPreferences
import com.google.gson.Gson
import com.synevik.library.core.options.HCOptions
import com.synevik.library.repository.models.remote.application.AppAttributes

internal class SecureStoreImpl(
    private val sp: SharedPreferences,
    private val gson: Gson,
) : SecureStore {
    override fun getOptions(): HCOptions? {
        val string = sp.getString("options_data", null)
        var data: HCOptions? = null
        try {
            // A missing key gives a null string, for which Gson returns null; malformed JSON is
            // printed and also yields null.
            data = gson.fromJson(string, HCOptions::class.java)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return data
    }

    override fun setChatRating(value: Boolean) {
        sp.edit().putBoolean("chat_rating", value).apply()
    }

    override fun setAttachments(value: Boolean) {
        sp.edit().putBoolean("attachments", value).apply()
    }

    override fun clear() {
        sp.edit().clear().apply()
    }

    override fun isBranding(): Boolean {
        return sp.getBoolean("branding", false)
    }

    override fun isAttachments(): Boolean {
        return sp.getBoolean("attachments", false)
    }

    override fun isChatRating(): Boolean {
        // Chat rating defaults to true when never set, unlike branding and attachments, which
        // default to false.
        return sp.getBoolean("chat_rating", true)
    }

    override fun setOptions(options: HCOptions?) {
        // A null argument keeps the previously stored options, whereas a null AppAttributes
        // removes its key.
        if (options == null) {
            return
        }

        val json = gson.toJson(options)
        sp.edit().putString("options_data", json).apply()
    }

    override fun setAppAttributes(appAttributes: AppAttributes?) {
        if (appAttributes == null) {
            sp.edit().remove("application_data").apply()
        } else {
            val string = gson.toJson(appAttributes)
            sp.edit().putString("application_data", string).apply()
        }
    }

    override fun setBranding(value: Boolean) {
        sp.edit().putBoolean("branding", value).apply()
    }

    companion object {
    }

}
