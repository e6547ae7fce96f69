/*
 * Gson maps a chat-change payload onto nullable fields, so a null means that field did not change.
 * chatId defaults to 0, and updatedAt defaults to a TimeData reading 0.
 */
package com.synevik.library.repository.models.socket.new_api

import com.google.gson.annotations.SerializedName
import com.synevik.library.repository.models.time.TimeData

/**
 * Payload of chat[d][u].changed and broadcastChat[d][u].changed; only the changed fields are
 * present.
 */
data class SChatChanged(
    @SerializedName("id") val chatId: Int = 0,
    @SerializedName("status") val status: Int? = null,
    @SerializedName("unreadMessagesCount") val unreadCount: Int? = null,
    @SerializedName("agent") val agentId: Int? = null,
    @SerializedName("lastCommunicatedAgent") val lastCommunicatedAgentId: Int? = null,
    @SerializedName("updatedAt") val updatedAt: TimeData = TimeData()
) {
    /**
     * These functions return the same values as the property getters, such as getChatId, and
     * either form can be used.
     */
    fun chatId(): Int = chatId

    fun status(): Int? = status

    fun agentId(): Int? = agentId

    fun lastCommunicatedAgentId(): Int? = lastCommunicatedAgentId

    fun updatedAt(): TimeData = updatedAt
}
