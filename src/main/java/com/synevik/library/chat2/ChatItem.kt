/*
 * Builds a chat-list entry from a full chat record, a copy of another entry, a single message or a
 * socket change event, and mergeFrom folds such partial entries into an existing one. The message
 * and socket constructors leave markers (unreadCount -1, lastActivityAt 0, statusCode null) that
 * mergeFrom treats as not reported and skips.
 */
package com.synevik.library.chat2

import com.synevik.library.message.ChatMessage
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.socket.new_api.SChatChanged

internal class ChatItem() {

    companion object ScoutChatsModel

    var chatId: Int = 0
    var lastActivityAt: Long = 0L
    var customer: ChatParticipant? = null
        private set
    var lastMessage: ChatMessage? = null
    /**
     * -1 marks an unknown count; mergeFrom copies only values of 0 or more.
     */
    var unreadCount: Int = -1
    var lastCommunicatedAgentId: Int? = null
    private var online: Boolean = false
    var closed: Boolean = false
    var muted: Boolean = false
    var archived: Boolean = false
    var broadcast: Boolean = false
        private set
    var title: String? = null
    /**
     * Null means no status was reported, so mergeFrom keeps the current status and closed flag.
     */
    var statusCode: Int? = null
    val communicatedAgents = mutableSetOf<Int>()

    constructor(chat: NChatData, title: String? = null) : this() {
        // A zero id falls back to broadcastChatId, and stays 0 if that is null too.
        chatId = if (chat.id == 0) chat.broadcastChatId ?: chat.id else chat.id
        lastCommunicatedAgentId = chat.lastCommunicatedAgentId
        // Takes the first present of last-message, heard-from and creation time.
        lastActivityAt = chat.lastMessageAt?.timestamp()
            ?: chat.heardFrom?.timestamp()
            ?: chat.createdAt.timestamp()
        customer = ChatParticipant(chat.customer)
        lastMessage = chat.lastMessage?.let { ChatMessage(it) }
        online = chat.customer.online ?: false
        unreadCount = chat.unreadMessagesCount ?: 0
        closed = chat.status == 5
        broadcast = chat.isBroadcastChat
        chat.communicatedAgents?.let(communicatedAgents::addAll)
        this.title = title
    }

    /**
     * Customer and lastMessage are the same references as in chat; title, muted and archived keep
     * their defaults.
     */
    constructor(chat: ChatItem) : this() {
        chatId = chat.chatId
        lastActivityAt = chat.lastActivityAt
        customer = chat.customer
        online = chat.online
        statusCode = chat.statusCode
        closed = chat.closed
        lastMessage = chat.lastMessage
        lastCommunicatedAgentId = chat.lastCommunicatedAgentId
        unreadCount = chat.unreadCount
        broadcast = chat.broadcast
        communicatedAgents.clear()
        communicatedAgents.addAll(chat.communicatedAgents)
    }

    constructor(message: NMessage) : this() {
        chatId = if (message.chat != 0) message.chat else message.broadcastChat
        lastMessage = ChatMessage(message)
        lastActivityAt = message.createdAt.timestamp()
        message.agent?.let { communicatedAgents.add(it.toInt()) }
    }

    constructor(chat: SChatChanged) : this() {
        chatId = chat.chatId()
        lastActivityAt = chat.updatedAt().timestamp()

        // The status is applied only when the event carries one; otherwise statusCode stays null,
        // so mergeFrom keeps the existing status.
        if (chat.status() != null) {
            closed = chat.status() == 5
            statusCode = chat.status()
        }

        lastCommunicatedAgentId
            ?.let { lastCommunicatedAgentId = chat.lastCommunicatedAgentId() }

        chat.agentId()?.let { lastCommunicatedAgentId = it.toInt() }
    }

    /**
     * Overwrites this entry with each value from chat that counts as reported, and returns this.
     * Example: merging an entry built from an NMessage (unreadCount -1, statusCode null) updates
     * activity time, last message and agents, but keeps unread count and status.
     */
    fun mergeFrom(chat: ChatItem): ChatItem {
        if (chat.statusCode != null) {
            statusCode = chat.statusCode
            closed = chat.closed
        }

        // The agent set is replaced, not unioned, so an empty incoming set clears it.
        communicatedAgents.clear()
        communicatedAgents.addAll(chat.communicatedAgents)

        chat.lastCommunicatedAgentId?.let { lastCommunicatedAgentId = it }
        if (chat.lastActivityAt > 0) {
            lastActivityAt = chat.lastActivityAt
        }
        if (chat.unreadCount >= 0) {
            unreadCount = chat.unreadCount
        }
        // Archived forces 0 unread, then muted turns 0 into 1, so archived and muted together end
        // at 1.
        if (chat.archived) {
            unreadCount = 0
        }
        if (chat.muted) {
            if (unreadCount == 0) {
                ++unreadCount
            }
        }
        chat.lastMessage?.let { lastMessage = ChatMessage(it) }
        return this
    }

    /**
     * Only customer, unread count, online, last message, status and activity time are compared;
     * chatId, title and the flags are not.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ChatItem) {
            if (customer == other.customer && unreadCount == other.unreadCount && online == other.online && lastMessage == other.lastMessage && statusCode == other.statusCode && lastActivityAt == other.lastActivityAt) return true
        }
        return false
    }

}
