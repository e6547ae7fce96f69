/*
 * Holds one chat's timestamps, unread count, customer and agent data as constructor properties,
 * each defaulting to zero, null or empty.
 */
package com.synevik.library.chat2

import com.synevik.library.message.ChatMessage

internal class ChatState(
    private val chatId: Int = 0,
    private val lastMessageAt: Long = 0,
    var unreadCount: Int = 0,
    private val createdAt: Long = 0,
    private val heardFromAt: Long = 0,
    private val lastMessage: ChatMessage? = null,
    val customer: ChatParticipant = ChatParticipant(),
    private val broadcastChatId: Int? = null,
    private val lockOne: Any = Object(),
    private val lockTwo: Any = Object(),
    private val lockThree: Any = Object(),
    private val lastCommunicatedAt: Long? = null,
    val lastCommunicatedAgentId: Int? = null,
    val broadcast: Boolean = false,
    val communicatedAgents: MutableSet<Int> = linkedSetOf()
)
