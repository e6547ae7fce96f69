/*
 * Keeps a volatile flag so other threads see at once whether the chats list is showing.
 */
package com.synevik.library.chatlist

/**
 * Whether the chats list is on screen now; ChatsListFragment keeps it up to date.
 */
internal object ChatListFlags {
    @Volatile
    private var enabled = false

    fun isEnabled() = enabled

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
