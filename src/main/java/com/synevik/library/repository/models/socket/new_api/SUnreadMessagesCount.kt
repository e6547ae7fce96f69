package com.synevik.library.repository.models.socket.new_api

import com.google.gson.annotations.SerializedName

/** Payload of chat[d][u].unreadMessagesCount. */
data class SUnreadMessagesCount(
    @SerializedName("chat") val chatId: Int = 0,
    @SerializedName("unreadMessagesCount") val count: Int = 0
)
