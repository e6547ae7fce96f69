package com.synevik.library.repository.models.remote.chats.chat_list_item

import com.google.gson.annotations.SerializedName
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.time.TimeData

/**
 * A chat as listed by getChats/getChat and sent by the chat socket events. A broadcast chat
 * has id 0 and its id in broadcastChatId.
 */
data class NChatData(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("broadcastChat") val broadcastChatId: Int? = null,
    @SerializedName("broadcast") val isBroadcastChat: Boolean = false,
    @SerializedName("status") val status: Int? = null,
    @SerializedName("customer") val customer: NCustomer = NCustomer(),
    @SerializedName("lastMessage") val lastMessage: NMessage? = null,
    @SerializedName("unreadMessagesCount") val unreadMessagesCount: Int? = null,
    @SerializedName("lastCommunicatedAgent") val lastCommunicatedAgentId: Int? = null,
    @SerializedName("communicatedAgents") val communicatedAgents: List<Int>? = null,
    @SerializedName("createdAt") val createdAt: TimeData = TimeData(),
    @SerializedName("lastMessageAt") val lastMessageAt: TimeData? = null,
    @SerializedName("heardFrom") val heardFrom: TimeData? = null
)
