package com.synevik.library.repository.models.mappers.chat

import com.synevik.library.chat2.ChatItem
import com.synevik.library.repository.Repository
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData

/**
 * Maps a chats page to list items, titled with the agent the customer last talked to, or the
 * support team's name when no agent is known.
 */
internal class ChatItemsListMapper(private val repository: Repository) {

    fun map(list: List<NChatData>): List<ChatItem> = list.map { chat ->
        val agentName = chat.lastCommunicatedAgentId?.let { repository.getAgent(it) }?.displayName
        ChatItem(chat, agentName ?: repository.getSupportTeamName())
    }
}
