/*
 * Keeps queued chat history items in one list sorted by sortOrder and sorts it again on each
 * enqueue. Polling and filtering scan that list; a null chat id matches every item.
 */
package com.synevik.library.messagesender

import com.synevik.library.history.ChatHistoryItem

internal class SortedMessageQueue() : MessageQueue {

    private val messages = mutableListOf<ChatHistoryItem>()

    override fun enqueue(message: ChatHistoryItem) {
        messages += message
        // The list sort is stable, so items with equal sortOrder stay in insertion order.
        if (messages.size > 1) {
            messages.sortWith(MessageComparator())
        }
    }

    override fun filterByChatId(chatId: Int?): List<ChatHistoryItem> {
        return if (chatId != null) {
            messages.filter { it.chatId == chatId }
        } else {
            // A null id returns the backing list itself rather than a filtered copy.
            messages
        }
    }

    /**
     * Removes the earliest item for the chat: enqueueing sortOrder 5 and then 3 for chat 7 makes
     * pollByChatId(7) return the 3. Gives null when the chat has no items or the list is empty.
     */
    override fun pollByChatId(chatId: Int?): ChatHistoryItem? {

        return if (chatId != null) {
            val index = messages.indexOfFirst { it.chatId == chatId }
            if (index < 0) {
                null
            } else {
                messages.removeAt(index)
            }
        } else {
            messages.removeFirstOrNull()
        }
    }

    class MessageComparator : Comparator<ChatHistoryItem> {
        override fun compare(o1: ChatHistoryItem, o2: ChatHistoryItem): Int {
            return compareValues(o1.sortOrder, o2.sortOrder)
        }
    }
}
