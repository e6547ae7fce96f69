/*
 * Gson type token capturing NChatData for the chat-data socket listener.
 */
package com.synevik.library.socket

import com.google.gson.reflect.TypeToken
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData

internal class ChatDataType : TypeToken<NChatData>()
