/*
 * Message events that each carry a list: single-message events wrap one message, and a list event
 * carries its list unchanged.
 */
package com.synevik.library.events

import com.synevik.library.message.ChatMessage

internal sealed class MessagesEvent(
    val messages: List<ChatMessage>
) {

    /**
     * Throws NoSuchElementException on an empty list, which only a MessagesListEvent built from an
     * empty list can produce.
     */
    val firstMessage: ChatMessage
        get() = messages.first()

    class NewMessageEvent(message: ChatMessage) : MessagesEvent(listOf(message))

    class MessageDeletedEvent(message: ChatMessage) : MessagesEvent(listOf(message))

    class MessagesListEvent(messages: List<ChatMessage>) : MessagesEvent(messages)
}
