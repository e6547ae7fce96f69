/*
 * Implements AppSettings on SharedPreferences and stores tokens and the init model as Gson JSON
 * strings. Each token goes under a key prefix plus a domain or user name, and every token write
 * also records that name as the last user. Reads look only under the last user's key, so whichever
 * token was saved most recently decides what getToken and getRefreshToken return.
 */
package com.synevik.library.auth

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.synevik.library.repository.models.local.InitModel
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import kotlin.text.Charsets
import kotlin.text.isNullOrBlank

class ClientStoreImpl(sp: SharedPreferences, private val gson: Gson) : AppSettings {

    private val prefs: SharedPreferences = sp

    override fun getInitModel(): InitModel? {
        var initModel: InitModel? = null
        val str = prefs.getString(REGISTRATION_DATA, null)

        if (str != null) {
            // The stored string is parsed through a buffered UTF-8 reader into InitModel.
            val reader = JsonReader(InputStreamReader(ByteArrayInputStream(str.toByteArray()), Charsets.UTF_8).buffered())
            initModel = gson.fromJson(reader, InitModel::class.java)
        }
        return initModel
    }

    override fun saveToken(domain: String, token: AccessToken) {
        writeToken(domain, KEY_TOKEN_, token)
    }

    override fun getToken(): AccessToken? {
        return readToken(KEY_TOKEN_)
    }

    override fun saveRefreshToken(user: String?, token: AccessToken) {
        // The given user wins, then the recorded last user; with neither, the refresh token is not
        // saved and nothing is reported.
        val userForKey = user ?: lastUser ?: return
        writeToken(userForKey, KEY_REFRESH_TOKEN_, token)
    }

    override fun getRefreshToken(): AccessToken? {
        return readToken(KEY_REFRESH_TOKEN_)
    }

    override fun getFirebaseToken(): String? {
        return prefs.getString(FIREBASE_KEY_TOKEN, null)
    }

    override fun saveFirebaseToken(token: String) {
        prefs.edit().putString(FIREBASE_KEY_TOKEN, token).apply()
    }

    override fun saveInitModel(initModel: InitModel?) {
        // Gson writes a null model as the text null, which getInitModel then reads back as null.
        prefs.edit().putString(REGISTRATION_DATA, gson.toJson(initModel)).apply()
    }

    override fun clearCurrent() {
        // Only the last user's access token is removed; the refresh token and the last-user marker
        // stay, so getRefreshToken still finds its entry.
        lastUser?.run { removeTokens(this) } ?: return
    }

    override fun removeUser(user: String?) {
        // USER_LAST and USER_EMAIL are cleared whichever user is given, so later token reads find
        // no last user and return null.
        val suffix = user ?: lastUser
        try {
            prefs.edit()
                .remove(USER_LAST)
                .remove(USER_EMAIL)
                .remove(KEY_TOKEN_ + suffix)
                .remove(KEY_REFRESH_TOKEN_ + suffix)
                .apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun removeTokens(domain: String) {
        removeEntry(KEY_TOKEN_, domain)
    }

    private fun writeToken(domain: String, keyPrefix: String, token: AccessToken) {
        // A missing or blank domain is filled in on the caller's own token object; an existing
        // domain is kept even if it differs from the key name.
        if (token.getDomain().isNullOrBlank()) {
            token.setDomain(domain)
        }
        // Token and last-user marker are written in one edit, which applies asynchronously by
        // default.
        prefs.edit {
            putString(keyPrefix + domain, gson.toJson(token))
            putString(USER_LAST, domain)
        }
    }

    private fun removeEntry(keyPrefix: String, user: String) {
        prefs.edit().remove(keyPrefix + user).apply()
    }

    private fun readToken(keyPrefix: String): AccessToken? {
        // Returns null when no last user is recorded or nothing is stored under that user's key.
        val lastUser = lastUser ?: return null
        val json = prefs.getString(keyPrefix + lastUser, null) ?: return null
        val reader = JsonReader(InputStreamReader(ByteArrayInputStream(json.toByteArray()), Charsets.UTF_8).buffered())
        return gson.fromJson(reader, AccessToken::class.java)
    }

    private val lastUser: String?
        get() = prefs.getString(USER_LAST, null)

    companion object {
        private const val USER_LAST = "last_user"
        private const val USER_EMAIL = "user_email"
        private const val KEY_TOKEN_ = "key_token_"
        private const val KEY_REFRESH_TOKEN_ = "key_refresh_token_"
        private const val FIREBASE_KEY_TOKEN = "firebase_key_token"
        private const val REGISTRATION_DATA = "registration_data"
    }
}
