/*
 * Retrofit turns each suspend method into a request run on a coroutine. A non-2xx answer is thrown
 * as an HttpException instead of being returned, and methods with no declared result discard the
 * response body. Paths are relative to the client's base URL, and ids fill their segments through
 * @Path, so chatId 42 in getChat requests api/v1/chats/42. The broadcast-chat methods mirror the
 * chat ones and use the same response types.
 */
package com.synevik.library.repository.remote.api

import com.synevik.library.repository.models.remote.NDataResponse
import com.synevik.library.repository.models.remote.application.GetApplicationResponse
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import com.synevik.library.repository.models.remote.customer.NDeviceOut
import com.synevik.library.repository.models.remote.departments.NDepartmentsResponse
import com.synevik.library.repository.models.remote.device.new_api.NDeviceResponse
import com.synevik.library.repository.models.remote.files.NUploadFileResponse
import com.synevik.library.repository.models.remote.messages.NMessage
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * REST calls on https://<org>.synevik.com. The same interface serves the "organization" client
 * (product/secret Authorization: application and device registration) and the "device" client
 * (the customer's access token: everything else); ContentRepository picks the client per call.
 */
internal interface Api {

    // -- application / customer --

    @GET("api/v1/applications/{applicationId}")
    suspend fun getApplication(@Path("applicationId") applicationId: Int): GetApplicationResponse

    /**
     * Sends the NDeviceOut as the JSON body and returns the registered device; updateDevice sends
     * the same body type to an existing device id.
     */
    @POST("api/v1/devices")
    suspend fun createDevice(@Body device: NDeviceOut): NDeviceResponse

    @PUT("api/v1/devices/{deviceId}")
    suspend fun updateDevice(@Path("deviceId") deviceId: Int, @Body device: NDeviceOut): NDeviceResponse

    /**
     * A bodyless POST: only success or an HttpException comes back.
     */
    @POST("api/v1/customers/online")
    suspend fun startOnlinePing()

    /**
     * Also bodyless, and sent with the customer's token like the other non-registration calls; the
     * result is discarded.
     */
    @POST("api/v1/customers/logout")
    suspend fun logout()

    /** The body holds "name" and the optional "data" map of the event. */
    @POST("api/v1/customers/{customerId}/events")
    suspend fun sendCustomerEvent(
        @Path("customerId") customerId: Int,
        @Body event: HashMap<String, Any?>
    ): ResponseBody

    // -- chats --

    /** Query: limit, offset, orderBy and optionally searchQuery and assignee. */
    @GET("api/v1/chats")
    suspend fun getChats(@QueryMap parameters: HashMap<String, Any>): NDataResponse<List<NChatData>>

    /**
     * Wraps the chat in NDataResponse as getChats does, so callers unwrap its data the same way.
     */
    @GET("api/v1/chats/{chatId}")
    suspend fun getChat(@Path("chatId") chatId: Int): NDataResponse<NChatData>

    @GET("api/v1/broadcast-chats/{chatId}")
    suspend fun getBroadcastChat(@Path("chatId") chatId: Int): NDataResponse<NChatData>

    /**
     * The count arrives wrapped in NDataResponse as a plain Int.
     */
    @GET("api/v1/chats/unread-count")
    suspend fun getUnreadChatsCount(): NDataResponse<Int>

    /** chats is "chats" or "broadcast-chats". */
    @PUT("api/v1/{chats}/{chatId}/read")
    suspend fun setChatReadState(@Path("chats") chats: String, @Path("chatId") chatId: Int)

    /** The body holds "rating". */
    @POST("api/v1/chats/{chatId}/rating")
    suspend fun rateChat(@Path("chatId") chatId: Int, @Body body: HashMap<String, Any>)

    /**
     * Nothing is returned, so the chat's state after ending it cannot be read from this call.
     */
    @POST("api/v1/chats/{chatId}/end")
    suspend fun endChat(@Path("chatId") chatId: Int)

    // -- messages --

    /** Query: limit and offset, or before (a message id). */
    @GET("api/v1/chats/{chatId}/messages")
    suspend fun getMessages(
        @Path("chatId") chatId: Int,
        @QueryMap parameters: HashMap<String, Any>
    ): NDataResponse<List<NMessage>>

    /**
     * Takes the same paging map as getMessages, but reads a broadcast chat instead.
     */
    @GET("api/v1/broadcast-chats/{chatId}/messages")
    suspend fun getBroadcastMessages(
        @Path("chatId") chatId: Int,
        @QueryMap parameters: HashMap<String, Any>
    ): NDataResponse<List<NMessage>>

    @Multipart
    @POST("api/v1/files")
    suspend fun uploadFileAsync(@Part file: MultipartBody.Part): NUploadFileResponse

    // -- departments --

    @GET("api/v1/applications/{applicationId}/departments")
    suspend fun getDepartments(@Path("applicationId") applicationId: Int): NDepartmentsResponse

    // -- broadcast (auto and manual message) statuses --

    @POST("api/v1/broadcasts/auto/{broadcastId}/clicked")
    suspend fun setAutoMessageClicked(@Path("broadcastId") broadcastId: Int)

    /**
     * The six status calls differ only in auto or manual and in the action. Each is a bodyless
     * POST to the broadcast's id.
     */
    @POST("api/v1/broadcasts/auto/{broadcastId}/opened")
    suspend fun setAutoMessageOpened(@Path("broadcastId") broadcastId: Int)

    @POST("api/v1/broadcasts/auto/{broadcastId}/replied")
    suspend fun setAutoMessageReplied(@Path("broadcastId") broadcastId: Int)

    @POST("api/v1/broadcasts/manual/{broadcastId}/clicked")
    suspend fun setManualMessageClicked(@Path("broadcastId") broadcastId: Int)

    @POST("api/v1/broadcasts/manual/{broadcastId}/opened")
    suspend fun setManualMessageOpened(@Path("broadcastId") broadcastId: Int)

    @POST("api/v1/broadcasts/manual/{broadcastId}/replied")
    suspend fun setManualMessageReplied(@Path("broadcastId") broadcastId: Int)

    // -- knowledge base --

    @GET("api/v1/knowledge-base/config")
    suspend fun getKnowledgeBaseConfig()
}
