/*
 * Retrofit builds these suspend calls. Each answer comes wrapped in NDataResponse, and a non-2xx
 * status throws HttpException. createChatAsync and replyBroadcastChatAsync return the chat, while
 * sending and editing return the message.
 */
package com.synevik.library.repository.remote.api

import com.synevik.library.messages.CreateChatBody
import com.synevik.library.messages.SendMessageBody
import com.synevik.library.messages.UpdateMessageBody
import com.synevik.library.repository.models.remote.NDataResponse
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import com.synevik.library.repository.models.remote.messages.NMessage
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Sending calls of MessagesSender on https://<org>.synevik.com, as the signed-in customer.
 */
interface ChatApi {

    /** Starts a chat with its first message. */
    @POST("api/v1/chats")
    suspend fun createChatAsync(@Body body: CreateChatBody): NDataResponse<NChatData>

    /**
     * Posts into an existing chat id; the returned NMessage is the server's copy of the new
     * message.
     */
    @POST("api/v1/chats/{chatId}/messages")
    suspend fun sendMessageAsync(
        @Path("chatId") chatId: Int,
        @Body body: SendMessageBody
    ): NDataResponse<NMessage>

    /**
     * Both ids go into the path, so the message is addressed within its chat; the body carries the
     * new content.
     */
    @PUT("api/v1/chats/{chatId}/messages/{messageId}")
    suspend fun updateMessageAsync(
        @Path("chatId") chatId: Int,
        @Path("messageId") messageId: Int,
        @Body body: UpdateMessageBody
    ): NDataResponse<NMessage>

    /** Answers a broadcast chat; the body holds "message" and optionally "department". */
    @POST("api/v1/broadcast-chats/{chatId}/reply")
    suspend fun replyBroadcastChatAsync(
        @Path("chatId") chatId: Int,
        @Body data: HashMap<String, Any>
    ): NDataResponse<NChatData>
}
