/*
 * Holds a chat's draft text together with the time it was made, with equality and hashing over all
 * three fields.
 */
package com.synevik.library.drafts

class DraftMessage(
    val chatId: Int,
    val text: String?,
    val timestamp: Long = System.currentTimeMillis()
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DraftMessage) return false

        if (chatId != other.chatId) return false
        if (text != other.text) return false
        // Since timestamp defaults to the current time, two drafts with the same chat and text
        // built at different moments are not equal.
        if (timestamp != other.timestamp) return false

        return true
    }

    override fun hashCode(): Int {
        var result = chatId
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "DDraftMessage(chatId=$chatId, text=$text, timestamp=$timestamp)"
    }
}
