/*
 * Forwards each suspend call to one of three API clients and passes on any exception they throw,
 * with no catching here. Most answers go back as the API returns them; only a few are unwrapped,
 * and getChats turns missing data into an empty list. Device creation uses organizationApi, while
 * later device updates, chats, messages and statuses use deviceApi's customer token.
 * Knowledge-base content uses kbApi, and only its config goes through deviceApi.
 */
package com.synevik.library.content

import com.synevik.library.repository.models.remote.NDataResponse
import com.synevik.library.repository.models.remote.application.GetApplicationResponse
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import com.synevik.library.repository.models.remote.customer.NDeviceOut
import com.synevik.library.repository.models.remote.departments.NDepartmentsResponse
import com.synevik.library.repository.models.remote.device.new_api.NDeviceResponse
import com.synevik.library.repository.models.remote.files.NUploadFileResponse
import com.synevik.library.repository.models.remote.knowledge_base.article.NKbArticle
import com.synevik.library.repository.models.remote.knowledge_base.category.NKbCategory
import com.synevik.library.repository.models.remote.knowledge_base.rating.NRatingResponse
import com.synevik.library.repository.models.remote.knowledge_base.search.NKbSearchItem
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.remote.api.Api
import com.synevik.library.repository.remote.api.KnowledgeBaseApi
import okhttp3.MultipartBody

/**
 * The library's REST calls. deviceApi carries the customer's access token, organizationApi the
 * application's product/secret (used for the application itself and registering the device),
 * kbApi goes to the knowledge-base host.
 */
internal class ContentRepository(
    private val deviceApi: Api,
    private val organizationApi: Api,
    private val kbApi: KnowledgeBaseApi
) {

    // -- application / customer --

    suspend fun getApplication(applicationId: Int): GetApplicationResponse =
        organizationApi.getApplication(applicationId)

    /**
     * Registering uses the application's credentials; updates to the same device go through
     * deviceApi instead.
     */
    suspend fun createDevice(data: NDeviceOut): NDeviceResponse =
        organizationApi.createDevice(data)

    suspend fun updateDevice(deviceId: Int, data: NDeviceOut): NDeviceResponse =
        deviceApi.updateDevice(deviceId, data)

    suspend fun startOnlinePing() {
        deviceApi.startOnlinePing()
    }

    suspend fun logout() {
        deviceApi.logout()
    }

    /** Returns the server's answer as text. */
    suspend fun sendCustomerEvent(customerId: Int, eventName: String, data: Map<String, Any>?): String {
        val body = hashMapOf<String, Any?>("name" to eventName, "data" to data)
        // The body carries "name" and "data", and data may be null; the answer is read as text
        // with string().
        return deviceApi.sendCustomerEvent(customerId, body).string()
    }

    // -- chats --

    suspend fun getChats(parameters: HashMap<String, Any>): List<NChatData> =
        deviceApi.getChats(parameters).data.orEmpty()

    suspend fun getChat(chatId: Int): NDataResponse<NChatData> = deviceApi.getChat(chatId)

    suspend fun getBroadcastChat(chatId: Int): NDataResponse<NChatData> =
        deviceApi.getBroadcastChat(chatId)

    /**
     * Null when the response has no data.
     */
    suspend fun getUnreadChatsCount(): Int? = deviceApi.getUnreadChatsCount().data

    suspend fun setChatReadState(chatId: Int, broadcastChat: Boolean) {
        // The path segment picks broadcast chats or regular chats for the same chat id.
        deviceApi.setChatReadState(if (broadcastChat) "broadcast-chats" else "chats", chatId)
    }

    suspend fun rateChat(chatId: Int, rating: Int) {
        // Sends the rating as the only body field, "rating".
        deviceApi.rateChat(chatId, hashMapOf("rating" to rating))
    }

    suspend fun endChat(chatId: Int) {
        deviceApi.endChat(chatId)
    }

    // -- messages --

    suspend fun getMessages(chatId: Int, parameters: HashMap<String, Any>): NDataResponse<List<NMessage>> =
        deviceApi.getMessages(chatId, parameters)

    suspend fun getBroadcastMessages(chatId: Int, parameters: HashMap<String, Any>): NDataResponse<List<NMessage>> =
        deviceApi.getBroadcastMessages(chatId, parameters)

    suspend fun uploadFileAsync(file: MultipartBody.Part): NUploadFileResponse =
        deviceApi.uploadFileAsync(file)

    // -- departments --

    suspend fun getDepartments(applicationId: Int): NDepartmentsResponse =
        deviceApi.getDepartments(applicationId)

    // -- broadcast statuses --

    suspend fun setAutoMessageClicked(broadcastId: Int) = deviceApi.setAutoMessageClicked(broadcastId)

    /**
     * Like the other status calls, returns whatever the API method returns for the broadcast id.
     */
    suspend fun setAutoMessageOpened(broadcastId: Int) = deviceApi.setAutoMessageOpened(broadcastId)

    suspend fun setAutoMessageReplied(broadcastId: Int) = deviceApi.setAutoMessageReplied(broadcastId)

    suspend fun setManualMessageClicked(broadcastId: Int) = deviceApi.setManualMessageClicked(broadcastId)

    suspend fun setManualMessageOpened(broadcastId: Int) = deviceApi.setManualMessageOpened(broadcastId)

    suspend fun setManualMessageReplied(broadcastId: Int) = deviceApi.setManualMessageReplied(broadcastId)

    // -- knowledge base --

    suspend fun getKnowledgeBaseConfig() {
        // The response is discarded; only whether the call finishes or throws reaches the caller.
        deviceApi.getKnowledgeBaseConfig()
    }

    suspend fun getKbCategories(): List<NKbCategory> = kbApi.getKbCategories()

    suspend fun getKbCategory(categoryId: Int): NKbCategory = kbApi.getKbCategory(categoryId)

    /**
     * May return null when the API gives no article.
     */
    suspend fun getKbArticle(articleId: Int): NKbArticle? = kbApi.getKbArticle(articleId)

    suspend fun searchKb(query: String): List<NKbSearchItem> = kbApi.searchKb(query)

    /** ratingId is the customer's earlier rating of the article, or -1. */
    suspend fun rateArticle(articleId: Int, type: Int, ratingId: Int): NRatingResponse =
        kbApi.rateArticle(articleId, hashMapOf("type" to type, "id" to ratingId))
}
