/*
 * Gson type token for SSettings, used by the settings-updated socket listener.
 */
package com.synevik.library.socket

import com.google.gson.reflect.TypeToken
import com.synevik.library.repository.models.socket.new_api.SSettings

internal class SettingsUpdatedType : TypeToken<SSettings>()
