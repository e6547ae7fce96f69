package com.synevik.library.message

/** One page of a chat's messages, oldest first as the server sends them. */
class MessagesPage(
    val messages: List<ChatMessage>,
    val isRatingRequested: Boolean
)
