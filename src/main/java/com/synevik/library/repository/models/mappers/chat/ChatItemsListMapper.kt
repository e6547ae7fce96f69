/*
 * Wraps each chat of a page in a ChatItem, keeping the page's order.
 */
package com.synevik.library.repository.models.mappers.chat

import com.synevik.library.chat2.ChatItem
import com.synevik.library.repository.Repository
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData

/**
 * Maps a chats page to list items; an item's title is its draft (the list shows it in place of
 * the last message), so none is set here.
 */
internal class ChatItemsListMapper(private val repository: Repository) {

    /**
     * Every chat yields exactly one item, and an empty page gives an empty list.
     */
    fun map(list: List<NChatData>): List<ChatItem> = list.map { chat -> ChatItem(chat) }
}
