package com.synevik.library.chat

/**
 * Whether the chat screen is on screen now; ChatFragment keeps it up to date.
 */
internal object ChatFlags {
    @Volatile
    private var enabled = false

    fun isEnabled() = enabled

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
