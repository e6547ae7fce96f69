package com.synevik.library.messages

/**
 * Where a queued message goes besides its chat: the department and category of a new chat, a
 * reply to a broadcast chat, or the id of the message it edits.
 */
data class ItemOptions(
    val department: Int? = null,
    val categoryId: Int? = null,
    val isBroadcastReply: Boolean = false,
    val messageId: Int? = null
)
