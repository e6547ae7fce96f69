@file:JvmName("SyneVikExt")

package com.synevik.library.core

import com.google.firebase.messaging.RemoteMessage
import com.synevik.library.core.options.HCOptions

/**
 * "type" is checked twice; the message counts as SyneVik only when type, app, sender and
 * organization are all present in the data map.
 */
fun RemoteMessage.isSyneVikMessage() = data["type"] != null &&
        data["app"] != null && data["type"] != null &&
        data["sender"] != null && data["organization"] != null

const val HELP_CRUNCH_LOG = "HCLog"
const val HELP_CRUNCH_D = "HCDLog"

@JvmOverloads
fun showChatScreen(options: HCOptions? = null) = SyneVik.showChatScreen(options)
