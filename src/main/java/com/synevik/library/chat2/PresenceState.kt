/*
 * Lists the presence values that a TypingStatus carries; OFFLINE is the default.
 */
package com.synevik.library.chat2

internal enum class PresenceState {
    ONLINE, OFFLINE, TYPING, SOMEONE_TYPING
}
