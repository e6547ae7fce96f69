package com.synevik.library.repository.models.socket.new_api

import com.google.gson.annotations.SerializedName

/** Payload of message[d][u].deleted. */
data class MessagesSocketDeleted(
    @SerializedName("chat") val chatId: Int = 0,
    @SerializedName("id") val messageId: Int = 0
)
