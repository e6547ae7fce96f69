package com.synevik.library.repository.models.socket.new_api

import com.google.gson.annotations.SerializedName

/** Payload of navCounters[d][u].changed: chats with unread messages. */
data class SUnreadChatsCount(
    @SerializedName("unreadChats") val count: Int = 0
)
