/*
 * Exposes one flag: whether a chat should be read when it is opened.
 */
package com.synevik.library.preferences

interface AdvancedSettings {
    fun shouldReadChatOnOpen(): Boolean
}
