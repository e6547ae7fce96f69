/*
 * A queue of chat history items that callers enqueue, poll and list by chat id.
 */
package com.synevik.library.messagesender

import com.synevik.library.history.ChatHistoryItem

internal interface MessageQueue {

    fun pollByChatId(chatId: Int?): ChatHistoryItem?

    fun enqueue(message: ChatHistoryItem)

    fun filterByChatId(chatId: Int?): List<ChatHistoryItem>
}
