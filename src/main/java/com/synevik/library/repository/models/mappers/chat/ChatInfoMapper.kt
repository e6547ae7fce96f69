/*
 * Converts one NChatData into the ChatState of an open chat. Its times become timestamps, and its
 * raw last message and customer are wrapped in app models.
 */
package com.synevik.library.repository.models.mappers.chat

import com.synevik.library.chat2.ChatParticipant
import com.synevik.library.chat2.ChatState
import com.synevik.library.message.ChatMessage
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData

/** Maps a chat from the API or the chat socket to the open chat's state. */
internal class ChatInfoMapper {

    /**
     * Missing optional times become 0L and a missing unread count becomes 0. createdAt is
     * converted directly because NChatData never leaves it null. communicatedAgents is copied into
     * a mutable set, so duplicate ids collapse, e.g. [3, 3, 5] gives {3, 5}.
     */
    fun map(chat: NChatData): ChatState = ChatState(
        chatId = chat.id,
        lastMessageAt = chat.lastMessageAt?.timestamp() ?: 0L,
        unreadCount = chat.unreadMessagesCount ?: 0,
        createdAt = chat.createdAt.timestamp(),
        heardFromAt = chat.heardFrom?.timestamp() ?: 0L,
        lastMessage = chat.lastMessage?.let { ChatMessage(it) },
        customer = ChatParticipant(chat.customer),
        broadcastChatId = chat.broadcastChatId,
        lastCommunicatedAgentId = chat.lastCommunicatedAgentId,
        broadcast = chat.isBroadcastChat,
        communicatedAgents = chat.communicatedAgents.orEmpty().toMutableSet()
    )
}
