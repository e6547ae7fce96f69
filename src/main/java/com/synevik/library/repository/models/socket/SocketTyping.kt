package com.synevik.library.repository.models.socket

import com.google.gson.annotations.SerializedName

/** Payload of typingInsight[d][chatId], as emitted by SocketRepository.sendTypingEvent. */
data class SocketTyping(
    @SerializedName("user") val user: TypingUser? = null,
    @SerializedName("messageText") val messageText: String? = null
)
