/*
 * DefaultSenderCache passes each call to one SortedMessageQueue that it holds for its whole life.
 * next polls the queue for the chat, add enqueues the message, and getList filters the queue by
 * chat.
 */
package com.synevik.library.messagesender

import com.synevik.library.history.ChatHistoryItem

/**
 * Messages waiting to be sent, per chat: MessagesSender takes the next one, puts back those that
 * failed and lists them to show as pending.
 */
interface SenderCache {

    fun next(chatId: Int?): ChatHistoryItem?

    fun add(message: ChatHistoryItem)

    fun getList(chatId: Int?): List<ChatHistoryItem>
}

/** The in-memory cache: a SortedMessageQueue. */
class DefaultSenderCache : SenderCache {

    private val queue: MessageQueue = SortedMessageQueue()

    override fun next(chatId: Int?): ChatHistoryItem? = queue.pollByChatId(chatId)

    override fun add(message: ChatHistoryItem) = queue.enqueue(message)

    override fun getList(chatId: Int?): List<ChatHistoryItem> = queue.filterByChatId(chatId)
}
