/*
 * Gson type token for SUserChanged, used by the user-reset socket listener.
 */
package com.synevik.library.socket

import com.google.gson.reflect.TypeToken
import com.synevik.library.repository.models.socket.new_api.onliner.SUserChanged

internal class UserResetType : TypeToken<SUserChanged>()
