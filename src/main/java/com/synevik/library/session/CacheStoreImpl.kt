/*
 * Persists session values in SharedPreferences for the CacheStore contract, one key per property,
 * with the user stored as Gson JSON. Each setter opens its own editor and calls apply, which
 * updates memory at once and writes to disk asynchronously. The deviceId setter reads the current
 * id before writing to decide the live-info flag, and clear either wipes the whole file or removes
 * only the user and last-chat keys.
 */
package com.synevik.library.session

import android.content.SharedPreferences
import com.google.gson.Gson
import com.synevik.library.core.models.user.HCUser

internal class CacheStoreImpl(
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson
) : CacheStore {

    companion object {

        private const val key_user = "user"
        private const val key_user_id = "user_id"
        private const val key_user_model_id = "user_model_id"
        private const val key_chat_screen = "chat_screen"
        private const val key_device_id = "device_id"
        private const val key_device_live_info = "device_id_live_info"
        private const val key_last_chat = "last_chat"
        private const val key_last_chat_broadcast = "last_chat_broadcast"
    }

    override var user: HCUser?
        get() {
            // A missing key short-circuits to null before Gson is called.
            val userJson = sharedPreferences.getString(key_user, null) ?: return null
            return gson.fromJson(userJson, HCUser::class.java)
        }
        set(value) {
            // Assigning null writes nothing, so the stored user stays until clear removes it.
            if (value != null) {
                sharedPreferences.edit()
                        .putString(key_user, gson.toJson(value))
                        .apply()

            }
        }

    // Blank ids are not stored; the key is removed instead
    override var userModelId: String?
        get() = sharedPreferences.getString(key_user_model_id, null)
        set(value) {
            val id = if (value.isNullOrBlank()) null else value
            if (id != null) {
                sharedPreferences.edit()
                        .putString(key_user_model_id, id)
                        .apply()
            } else {
                sharedPreferences.edit()
                        .remove(key_user_model_id)
                        .apply()
            }
        }

    // -1 is stored for null; negative values read back as null
    override var userId: Int?
        get() {
            // For example, storing 0 reads back 0, while storing -5 reads back null just like a
            // cleared id.
            val id = sharedPreferences.getInt(key_user_id, -1)
            return if (id < 0) null else id
        }
        set(value) {
            sharedPreferences.edit()
                    .putInt(key_user_id, value ?: -1)
                    .apply()
        }

    override var deviceId: Int
        get() = sharedPreferences.getInt(key_device_id, -1)
        set(value) {
            val ed = sharedPreferences.edit()
            // Reads the stored id through the getter. Storing 5 over -1 or over 7 sets the
            // live-info flag to true; storing 5 when 5 is already stored removes the flag, so
            // deviceLiveInfo then reports false.
            if (deviceId != -1 && deviceId == value) {
                ed.remove(key_device_live_info)
            } else {
                ed.putBoolean(key_device_live_info, true)
            }
            // The id goes into the same edit as the flag change, so both land together on apply.
            ed.putInt(key_device_id, value)
                    .apply()
        }

    /**
     * Pairs the stored device id, -1 if never set, with the live-info flag, which reads false when
     * its key is absent.
     */
    override val deviceLiveInfo: Pair<Int, Boolean>
        get() = deviceId to sharedPreferences.getBoolean(key_device_live_info, false)

    // -1 is stored for null; negative values read back as null
    override var lastChat: Int?
        get() {
            val id = sharedPreferences.getInt(key_last_chat, -1)
            return if (id < 0) null else id
        }
        set(value) {
            sharedPreferences.edit()
                    .putInt(key_last_chat, value ?: -1)
                    .apply()
        }

    override var isLastChatBroadcast: Boolean
        get() = sharedPreferences.getBoolean(key_last_chat_broadcast, false)
        set(value) {
            sharedPreferences.edit()
                    .putBoolean(key_last_chat_broadcast, value)
                    .apply()
        }

    override var chatScreen: String?
        get() = sharedPreferences.getString(key_chat_screen, null)
        set(value) {
            // A null value removes the key, so a null screen reads back as null.
            sharedPreferences.edit()
                    .putString(key_chat_screen, value)
                    .apply()
        }

    override fun clear(clearAll: Boolean) {
        if (clearAll) {
            // Removes every key in this preferences file, device id and live-info flag included.
            sharedPreferences.edit()
                    .clear()
                    .apply()
        } else {
            // Keeps the device id and its live-info flag; only the user and last-chat keys are
            // removed.
            sharedPreferences.edit()
                    .remove(key_user)
                    .remove(key_user_id)
                    .remove(key_user_model_id)
                    .remove(key_chat_screen)
                    .remove(key_last_chat)
                    .remove(key_last_chat_broadcast)
                    .apply()
        }
    }

    override fun clearUserModelId() {
        // Goes through the setter, which removes the key for null.
        userModelId = null
    }
}
