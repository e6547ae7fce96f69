/*
 * Builds a MessagesPage from a raw message list by wrapping each message in ChatMessage and
 * flagging any rating request.
 */
package com.synevik.library.repository.models.mappers.messages

import com.synevik.library.message.ChatMessage
import com.synevik.library.message.MessagesPage
import com.synevik.library.repository.models.remote.messages.NMessage

/** Maps a messages page; a "request_rating" message in it asks the customer to rate the chat. */
class MessageItemsListMapper {

    /**
     * A null list means no messages and no rating request. The text must match exactly, so
     * "Request_rating" does not count.
     */
    fun map(list: List<NMessage>?): MessagesPage {
        val messages = list.orEmpty()
        return MessagesPage(
            messages = messages.map { ChatMessage(it) },
            isRatingRequested = messages.any { it.text == "request_rating" }
        )
    }
}
