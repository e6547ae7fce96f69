/*
 * Gives the rest of the SDK one object for everything it stores or fetches. Network calls go to
 * remoteRepository. Runtime flags and lists live in memoryRepository, and customer ids and cached
 * session data in customerRepository. The init model and token sit in secureRepository, feature
 * flags and options in settingsRepository, and article ratings and drafts in storageRepository.
 * Callers are expected to run saveInitData first, then loadApplicationData and updateUser, and
 * only then the socket subscriptions, because those read the app id, domain, token and customer
 * ids the earlier steps store. Feature checks such as isChatVisible or getPreChatData only read
 * what the last load or settings update left behind.
 */
package com.synevik.library.repository

import androidx.lifecycle.LiveData
import com.synevik.library.auth.AppSettings
import com.synevik.library.chat2.ChatItem
import com.synevik.library.chat2.ChatParticipant
import com.synevik.library.chat2.ChatState
import com.synevik.library.collections.CategoryItem
import com.synevik.library.collections.KbArticle
import com.synevik.library.collections.SearchResult
import com.synevik.library.config.ComponentInitializer
import com.synevik.library.core.models.user.HCUser
import com.synevik.library.core.options.HCOptions
import com.synevik.library.content.ContentRepository
import com.synevik.library.form.FormField
import com.synevik.library.drafts.DraftMessage
import com.synevik.library.paging2.PageData
import com.synevik.library.paging.Analytics
import com.synevik.library.preferences.AdvancedSettings
import com.synevik.library.preferences.SecureStore
import com.synevik.library.prefs.DomainStore
import com.synevik.library.session.CacheStore
import com.synevik.library.chatstate.ApiService
import com.synevik.library.socket.SocketRepository
import com.synevik.library.ui.screens.main.MainViewModel.ScreenMode
import com.synevik.library.message.MessagesPage
import com.synevik.library.repository.models.local.InitModel
import com.synevik.library.repository.models.mappers.articles.KbArticleMapper
import com.synevik.library.repository.models.mappers.articles.rating.DRatingHistoryMapper
import com.synevik.library.repository.models.mappers.categories.KbCategoriesListMapper
import com.synevik.library.repository.models.mappers.categories.KbCategoryMapper
import com.synevik.library.repository.models.mappers.chat.ChatInfoMapper
import com.synevik.library.repository.models.mappers.chat.ChatItemsListMapper
import com.synevik.library.repository.models.mappers.departments.DepartmentItemsListMapper
import com.synevik.library.repository.models.mappers.messages.MessageItemsListMapper
import com.synevik.library.repository.models.mappers.prechat.PreChatDataListMapper
import com.synevik.library.repository.models.mappers.search.KbSearchMapper
import com.synevik.library.repository.models.remote.application.prechat.GdprModel
import com.synevik.library.repository.models.remote.customer.NDeviceApplication
import com.synevik.library.repository.models.remote.customer.NDeviceApplicationData
import com.synevik.library.repository.models.remote.customer.NDeviceCustomer
import com.synevik.library.repository.models.remote.customer.NDeviceData
import com.synevik.library.repository.models.remote.customer.NDeviceOut
import com.synevik.library.repository.models.remote.customer.NDeviceRelationships
import com.synevik.library.repository.models.remote.device.new_api.NDeviceResponse
import com.synevik.library.repository.models.remote.knowledge_base.article.NKbArticle
import com.synevik.library.repository.models.remote.knowledge_base.rating.NRatingResponse
import com.synevik.library.repository.models.socket.new_api.application.SApplicationSettings
import com.synevik.library.departments.Department
import com.synevik.library.user.UserRegistrationResponse
import java.net.URISyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Facade over nine stores: each method reads or writes one or more of them and maps network models
 * into the UI types returned. The stores are public vals, so callers can also reach them directly.
 */
internal class Repository(
    val remoteRepository: ContentRepository,
    val domainRepository: DomainStore,
    val secureRepository: AppSettings,
    val customerRepository: CacheStore,
    val settingsRepository: SecureStore,
    val storageRepository: Analytics,
    val advancedSettingsRepository: AdvancedSettings,
    val socketRepository: SocketRepository,
    val memoryRepository: ApiService
) {

    companion object {
        const val TAG = "HCRepository"
    }

    // Common //////////////////////////////////////////////////////////////////////////////////////

    suspend fun saveInitData(initModel: InitModel) {
        val oldInitData = secureRepository.getInitModel()
        // Returning early on an equal model keeps the current customer session. Any difference
        // wipes settings, every customer cache and the user stored for the old domain.
        if (oldInitData == initModel) return
        settingsRepository.clear()
        customerRepository.clear(clearAll = true)
        // Runs before saveInitModel and setDomain so it still sees the old domain; on the very
        // first init oldInitData is null and null is passed.
        secureRepository.removeUser(user = oldInitData?.domain)
        secureRepository.saveInitModel(initModel)
        domainRepository.setDomain(initModel.domain)
    }

    /**
     * Declares the checked URISyntaxException for Java callers; the body itself only forwards to
     * connect.
     */
    @Throws(URISyntaxException::class)
    fun subscribeOrganizationSocket() {
        val domain = domainRepository.getDomain()
        // -1 is sent as app id when no init model has been saved yet.
        val appId = secureRepository.getInitModel()?.appId ?: -1
        socketRepository.connect(domain, appId)
    }

    fun subscribeSocket() {
        val secret = secureRepository.getToken()
        val userId = customerRepository.userId ?: -1
        // Secret and user id must be set before initialize reads them; a missing token passes null
        // and a customer without an id passes -1.
        socketRepository.setSecret(secret?.getToken())
        socketRepository.setUserId(userId)
        socketRepository.initialize()
    }

    fun disconnectFromSocket() {
        socketRepository.disconnect()
    }

    /**
     * The default chatId of -1 is forwarded when the event concerns no particular chat.
     */
    fun emitInnerEvent(event: String, chatId: Int = -1) {
        socketRepository.notifyChatRemoved(event, chatId)
    }

    /**
     * These read the flags last written by loadApplicationData, setApplicationsSettings or the
     * setters below; none of them queries the server.
     */
    fun isOrganizationOnline(): Boolean = memoryRepository.isOrganizationOnline
    fun isChatVisible(): Boolean = memoryRepository.isChatAllowed

    fun isWaitingMessageVisible(): Boolean = memoryRepository.isWaitingMessageAllowed
    fun isAttachmentsEnabled(): Boolean = settingsRepository.isAttachments()
    fun isEndChatEnabled(): Boolean = memoryRepository.isResolveButtonAllowed
    fun isRequestRatingEnabled(): Boolean = settingsRepository.isChatRating()
    /**
     * A non-null value from ComponentInitializer overrides the stored flag, e.g. false there
     * disables branding even when settings say true.
     */
    fun isBrandingEnabled(): Boolean = ComponentInitializer.getAllowBranding() ?: settingsRepository.isBranding()

    fun setOrganizationOnline(isOnline: Boolean) {
        memoryRepository.isOrganizationOnline = isOnline
    }

    fun setChatVisibility(isVisible: Boolean) {
        memoryRepository.isChatAllowed = isVisible
    }

    fun setCustomerHaveChats(haveChats: Boolean) {
        memoryRepository.isCustomerHaveChats = haveChats
    }

    suspend fun sendCustomerEvent(eventName: String, data: Map<String, Any>? = null): String {
        val customerId = customerRepository.deviceId
        // Identifies the customer by customerRepository.deviceId, the id updateUser stores from
        // the device response.
        return remoteRepository.sendCustomerEvent(customerId, eventName, data)
    }

    suspend fun setAutoMessageClicked(broadcastId: Int) {
        remoteRepository.setAutoMessageClicked(broadcastId)
    }

    suspend fun setAutoMessageOpened(broadcastId: Int) {
        remoteRepository.setAutoMessageOpened(broadcastId)
    }

    suspend fun setAutoMessageReplied(broadcastId: Int) {
        remoteRepository.setAutoMessageReplied(broadcastId)
    }

    suspend fun setManualMessageClicked(broadcastId: Int) {
        remoteRepository.setManualMessageClicked(broadcastId)
    }

    suspend fun setManualMessageOpened(broadcastId: Int) {
        remoteRepository.setManualMessageOpened(broadcastId)
    }

    suspend fun setManualMessageReplied(broadcastId: Int) {
        remoteRepository.setManualMessageReplied(broadcastId)
    }

    /**
     * Applies a partial update: each null field leaves the current value untouched.
     */
    fun setApplicationsSettings(settings: SApplicationSettings) {
        settings.appName?.let { appName ->
            memoryRepository.title = appName
        }
        settings.allowAttachments?.let { allowAttachments ->
            settingsRepository.setAttachments(allowAttachments)
        }
        settings.waitingMessageAllowed?.let { waitingMessageAllowed ->
            memoryRepository.isWaitingMessageAllowed = waitingMessageAllowed
        }
        // The setting arrives inverted, so hideBranding true stores branding false.
        settings.hideBranding?.let { hideBranding ->
            settingsRepository.setBranding(!hideBranding)
        }
        // An enabled connection popup turns the resolve button off, and a disabled one turns it
        // on.
        settings.connectionPopupEnabled?.let { connectionPopupEnabled ->
            memoryRepository.isResolveButtonAllowed = !connectionPopupEnabled
        }
    }

    // Customer ////////////////////////////////////////////////////////////////////////////////////

    val user: HCUser?
        get() = customerRepository.user

    /**
     * The device registration for the stored customer (none for an anonymous one) in the stored
     * application, under the current customer id.
     */
    val preparedUserData: UserRegistrationResponse
        get() {
            val customer = customerRepository.user?.let { NDeviceCustomer(it) }
            val application = secureRepository.getInitModel()?.let { NDeviceApplication(NDeviceApplicationData(it.appId)) }
            val device = NDeviceOut(NDeviceData(relationships = NDeviceRelationships(customer, application)))
            // Pairs the device with customerRepository.userId, which updateUser fills from the
            // same response id as deviceId.
            return UserRegistrationResponse(customerRepository.userId, device)
        }

    /**
     * Both ids must be set; deviceId -1 marks a device never registered, and updateUser relies on
     * this check to choose update over create.
     */
    val isCustomerInitialized: Boolean
        get() = customerRepository.userId != null && customerRepository.deviceId != -1

    suspend fun startOnlinePing() {
        // No ping is sent for a negative device id, that is, before updateUser has registered the
        // device.
        if (customerRepository.deviceId < 0) return
        remoteRepository.startOnlinePing()
    }

    suspend fun logout() {
        // The socket is closed first so no events arrive for the session being torn down.
        disconnectFromSocket()
        try {
            // The network logout is only tried when a domain is known; a null or blank domain goes
            // straight to local cleanup.
            if (domainRepository.getDomain().isNullOrBlank().not()) {
                remoteRepository.logout()
            }
        } catch (error: Exception) {
            // A failed logout request still clears the local session below
        } finally {
            // Cleanup sits in finally so it runs whether the request succeeded, failed or was
            // skipped.
            withContext(Dispatchers.Default) {
                val oldDomain = domainRepository.getDomain()
                // Customer data is removed only when a domain exists, while memoryRepository is
                // reset in every case.
                if (oldDomain != null) {
                    secureRepository.removeUser(oldDomain)
                    customerRepository.clear()
                }
                memoryRepository.reset()
            }
        }
    }

    suspend fun updateUser(data: NDeviceOut, force: Boolean): HCUser? {
        // Stores what the device response carries: the included entry of type customers becomes
        // the user, with its id copied into serverId, plus user model id, device id and blocked
        // flag.
        fun onDeviceResponseSuccess(response: NDeviceResponse): HCUser? {
            val userAttributes: HCUser? = response.getIncluded()
                .firstOrNull { list -> list.getType() == "customers" }
                ?.let { customerData ->
                    val attributes: HCUser? = customerData.getAttributes()
                    attributes?.serverId = customerData.getIdInt()
                    attributes
                }
            // The stored user becomes null when the response has no customers entry.
            customerRepository.user = userAttributes
            customerRepository.userModelId = userAttributes?.userId
            val userId: Int? = response.getData().getId()
            // userId is overwritten even with null and then filled from the fallback below.
            customerRepository.userId = userId
            // the device answer's id is the registered device (read by isCustomerInitialized, updateDevice, events)
            userId?.let { customerRepository.deviceId = it }
            // When the device data has no id, the customers entry's id is used instead, and
            // deviceId keeps its previous value.
            if (customerRepository.userId == null) {
                customerRepository.userId =
                    response.getIncluded()
                        .firstOrNull { list -> list.getType() == "customers" }
                        ?.getIdInt()
            }
            customerRepository.userId?.let { pureUserId ->
                storageRepository.setCurrentPage(pureUserId)
            }
            // A missing customer entry counts as not blocked.
            val isBlocked = userAttributes?.blocked == true
            memoryRepository.userIsBlocked = isBlocked
            return userAttributes
        }

        val userModelId = data.getUserId()
        val oldUserModelId = customerRepository.userModelId
        // On first registration (blank stored id) secureRepository's current data is cleared and
        // the new id recorded. Resending the same id passes. A different id throws until logout
        // clears it, e.g. stored "a" with data "b" throws IllegalStateException.
        when {
            oldUserModelId.isNullOrBlank() -> {
                secureRepository.clearCurrent()
                customerRepository.userModelId = userModelId
            }
            oldUserModelId != userModelId -> {
                throw IllegalStateException("Forbidden to update the user_id field. Call logout first")
            }
        }
        val response = try {
            // Updates the registered device unless force is set or no device exists yet; force
            // always creates a new one.
            if (isCustomerInitialized && force.not()) {
                val userId = customerRepository.deviceId
                remoteRepository.updateDevice(userId, data)
            } else {
                remoteRepository.createDevice(data)
            }
        } catch (error: Exception) {
            // The recorded user model id is dropped so the next call is treated as a first
            // registration, and any failure surfaces as the same generic IllegalStateException.
            customerRepository.clearUserModelId()
            throw IllegalStateException("Something went wrong")
        }
        return onDeviceResponseSuccess(response)
    }

    // Application /////////////////////////////////////////////////////////////////////////////////

    suspend fun loadApplicationData() {
        // error throws IllegalStateException when saveInitData has not stored an app id yet.
        val applicationId = secureRepository.getInitModel()?.appId
            ?: error("Application id not found")
        val response = remoteRepository.getApplication(applicationId)
        // Agents are keyed by id; if two share an id, toMap keeps the last one.
        val agentList = response.agents
            ?.getAgentsData()
            ?.values
            ?.map { agent -> agent.getId() to ChatParticipant(agent) }
            ?.toMap()
        val isBrandingAllowed = response.isBrandingEnabled()
        val isAttachmentsAllowed = response.isAttachmentsEnabled()
        val isRatingAllowed = response.isRatingRequestEnabled()
        val isWaitingMessageAllowed = response.isWaitingMessageEnabled()
        val isResolveButtonAllowed = response.isEndChatEnabled()
        // Branding, attachments and rating go to settingsRepository, waiting message and resolve
        // button to memoryRepository, matching where the getters above read them.
        settingsRepository.setBranding(isBrandingAllowed)
        settingsRepository.setAttachments(isAttachmentsAllowed)
        settingsRepository.setChatRating(isRatingAllowed)
        memoryRepository.isWaitingMessageAllowed = isWaitingMessageAllowed
        memoryRepository.isResolveButtonAllowed = isResolveButtonAllowed
        val preChatDataListMapper = PreChatDataListMapper()
        // The true settings feed messages and isAgentAvailable, the false ones offlineMessages and
        // isOfflineFormEnabled.
        val get = response.getCurrentPreChatSettings(true)
        val offline = response.getCurrentPreChatSettings(false)

        // A disabled form clears its fields instead of keeping those from a previous load.
        when (get.isEnabled()) {
            false -> memoryRepository.clearMessages()
            else -> memoryRepository.messages = preChatDataListMapper.map(get.getSettings())
        }
        when (offline.isEnabled()) {
            false -> memoryRepository.clearOfflineMessages()
            else -> memoryRepository.offlineMessages = preChatDataListMapper.map(offline.getSettings())
        }
        // The GDPR model is only replaced when at least one form is enabled; otherwise the earlier
        // value stays.
        if (get.isEnabled() || offline.isEnabled()) {
            memoryRepository.gdprModel = response.getGdprModel()
        }
        memoryRepository.isAgentAvailable = get.isEnabled()
        memoryRepository.isOfflineFormEnabled = offline.isEnabled()
        // -1 from ComponentInitializer means no override, so the server's chat type is used; any
        // other value wins over the server.
        memoryRepository.chatType = when (ComponentInitializer.getChatViewType()) {
            -1 -> ScreenMode.fromType(type = response.getChatType())
            else -> ScreenMode.fromType(type = ComponentInitializer.getChatViewType())
        }
        // Missing online and visibility flags both default to true.
        memoryRepository.isOrganizationOnline = response.isTeamOnline ?: true
        memoryRepository.isChatAllowed = response.isChatVisible ?: true
        agentList?.let { memoryRepository.addAgents(agents = it) }
        val application = response.applicationData
        settingsRepository.setAppAttributes(appAttributes = application?.attributes)
        // The title becomes empty when the app has no display name.
        val applicationName = application?.attributes?.displayName ?: ""
        memoryRepository.title = applicationName
    }

    val lastScreenTag: String?
        get() = customerRepository.chatScreen

    val chatViewType: ScreenMode
        get() = memoryRepository.chatType

    suspend fun saveOptions(opts: HCOptions?) {
        settingsRepository.setOptions(opts)
    }

    /**
     * Falls back to HCOptions.createDefault() when no options were saved.
     */
    fun getOptions(): HCOptions = settingsRepository.getOptions() ?: HCOptions.createDefault()

    fun saveLastScreenTag(tag: String) {
        customerRepository.chatScreen = tag
    }

    suspend fun getSeverTime() {
        withContext(Dispatchers.IO, ServerTimeAction())
    }

    // -- CHATS -- /////////////////////////////////////////////////////////////////////////////////

    suspend fun setChatReadState(chatId: Int, broadcastChat: Boolean): Unit = remoteRepository.setChatReadState(chatId, broadcastChat)

    suspend fun getChatsPage(
        page: Int,
        pageSize: Int = 100,
        assignee: Int = -1,
        searchQuery: String? = null,
        orderBy: String = "unread"
    ): List<ChatItem> {
        val parameters: HashMap<String, Any> = hashMapOf()
        parameters["limit"] = pageSize
        // Pages are zero-based: page 2 with pageSize 100 sends offset 200.
        parameters["offset"] = page * pageSize
        parameters["orderBy"] = orderBy
        when {
            // Blank queries are left out rather than sent empty.
            !searchQuery.isNullOrBlank() -> parameters["searchQuery"] = searchQuery
        }
        when {
            // The default assignee -1, or 0, sends no assignee filter.
            assignee > 0 -> parameters["assignee"] = assignee
        }
        val chatsResponse = remoteRepository.getChats(parameters)
        return ChatItemsListMapper(this).map(chatsResponse)
    }

    suspend fun loadChat(chatId: Int, broadcastChat: Boolean): ChatState {
        val response = when {
            // Broadcast chats use their own endpoint; both responses go through ChatInfoMapper.
            broadcastChat.not() -> remoteRepository.getChat(chatId)
            else -> remoteRepository.getBroadcastChat(chatId)
        }
        val chatInfo = response.getData()
        return ChatInfoMapper().map(chatInfo)
    }

    suspend fun getUnreadChatsCount(): Int? {
        return remoteRepository.getUnreadChatsCount()
    }

    suspend fun rateChat(chatId: Int, rating: Int) {
        remoteRepository.rateChat(chatId, rating)
    }

    val isLastChatIsBroadcast: Boolean
        get() = customerRepository.isLastChatBroadcast

    // -- MESSAGES -- //////////////////////////////////////////////////////////////////////////////

    suspend fun loadMessagesPage(
        chatId: Int,
        pageSize: Int = 100,
        page: Int,
        lastMessageId: Long?,
        isBroadcastChat: Boolean
    ): MessagesPage? {
        val parameters: HashMap<String, Any> = hashMapOf()
        when {
            // Without a last message id, page and pageSize give limit and offset. With one, only
            // before is sent and page and pageSize are ignored.
            lastMessageId == null -> {
                parameters["limit"] = pageSize
                parameters["offset"] = page * pageSize
            }
            else -> {
                parameters["before"] = lastMessageId
            }
        }
        val response = when (isBroadcastChat) {
            false -> remoteRepository.getMessages(chatId, parameters)
            else -> remoteRepository.getBroadcastMessages(chatId, parameters)
        }
        return MessageItemsListMapper().map(list = response.getData())
    }

    fun getAgent(id: Int) = memoryRepository.getAgent(agentId = id)

    // -- DEPARTMENTS -- ///////////////////////////////////////////////////////////////////////////

    suspend fun loadDepartments(): List<Department> {
        // No init model means no app id, so an empty list is returned without a request.
        val appId = secureRepository.getInitModel()?.appId ?: return emptyList()
        val response = remoteRepository.getDepartments(appId)
        val mapper = DepartmentItemsListMapper()
        // Picks online or offline departments by the cached organization state from
        // loadApplicationData or setOrganizationOnline.
        return when (isOrganizationOnline()) {
            false -> mapper.map(response.getOffline())
            else -> mapper.map(response.getOnline())
        }
    }

    // -- KNOWLEDGE BASE -- ////////////////////////////////////////////////////////////////////////

    suspend fun getKbCategories(): List<CategoryItem>? {
        val response = remoteRepository.getKbCategories()
        return KbCategoriesListMapper().map(response)
    }

    suspend fun getKbCategory(categoryId: Int): CategoryItem? {
        val response = remoteRepository.getKbCategory(categoryId)
        return KbCategoryMapper().map(response)
    }

    suspend fun getKbArticle(articleId: Int): KbArticle {
        val articleModel: NKbArticle? = remoteRepository.getKbArticle(articleId)
        // Its end value becomes the article rating, or null when nothing was stored for this
        // article.
        val pageData: PageData? = storageRepository.loadEntity(articleId)
        return KbArticleMapper().map(articleModel).also { article ->
            article.setRating(pageData?.end)
        }
    }

    suspend fun searchKb(query: String): List<SearchResult>? {
        val response = remoteRepository.searchKb(query)
        return KbSearchMapper().map(list = response)
    }

    suspend fun getKnowledgeBaseConfig() {
        remoteRepository.getKnowledgeBaseConfig()
    }

    suspend fun rateArticle(articleId: Int, type: Int): Boolean {
        // Any failure returns false instead of throwing, including mapping or saving after the
        // server accepted the rating.
        return try {
            val currentItemsCount = storageRepository.countItems(articleId)
            // -1 is sent as offset when storageRepository has no count for this article.
            val offset = currentItemsCount ?: -1
            val body: NRatingResponse = remoteRepository.rateArticle(articleId, type, offset)
            val item = DRatingHistoryMapper().map(model = body.getData())
            storageRepository.saveItem(item = item)
            true
        } catch (error: Exception) {
            false
        }
    }

    // -- DRAFT MESSAGES -- ////////////////////////////////////////////////////////////////////////

    suspend fun saveDraftMessage(chatId: Int, text: String?) {
        // Drafts are kept per chat id, so each chat has at most one stored text.
        storageRepository.updateItem(chatId, text)
    }

    suspend fun loadDraftMessage(chatId: Int): String? {
        // Null when no draft was saved for the chat.
        return storageRepository.loadItem(chatId)
            ?.text
    }

    suspend fun removeDraftMessage(chatId: Int) {
        storageRepository.removeItem(chatId)
    }

    fun getDraftMessagesLiveData(): LiveData<DraftMessage> {
        return storageRepository.items()
    }

    // -- PRE-CHAT DATA -- /////////////////////////////////////////////////////////////////////////

    fun getGdprModel(): GdprModel? = memoryRepository.gdprModel

    fun getPreChatData(): List<FormField> {
        val formFields: List<FormField> = memoryRepository.visibleMessages
        val optionsFields: List<FormField>? = getOptions().getPreChatFormSettings()?.getData()?.toList()
        // Memory fields come first, so distinctBy keeps them over options fields with the same
        // key; e.g. key email in both keeps the memory field.
        var list: List<FormField> = (formFields + (optionsFields ?: emptyList()))
            .distinctBy { field -> field.key }
            .toMutableList()
        val gdprModel: GdprModel? = getGdprModel()
        // A required GDPR checkbox labelled with gdprModel.getUrl() is appended last, only when
        // GDPR is enabled for the current online state.
        if (gdprModel?.getEnabledState(isOrganizationOnline()) == true) {
            val gdprFormField: FormField = FormField(type = FormField.FieldType.GDPR_CHECKBOX, required = true)
            gdprFormField.label = gdprModel.getUrl()
            list = list + gdprFormField
        }
        return list
    }

    fun getPreChatDataForDepartments(): List<FormField> {
        // Keeps only title and picker fields from the in-memory form, ignoring options fields and
        // GDPR.
        return memoryRepository.visibleMessages.filter { field ->
            field.type.isTitleOrPicker()
        }
    }

    fun getUnfilledRequiredUserDataParameters(): List<FormField> {
        // Only input-like fields can be filled from user data.
        val preChatDataFields = getPreChatData()
            .filter { element -> element.type.isInputLike() }
        val userData = user
        val appliedParameters = userData?.attributesMap
        // Without a stored user or attributes map, every input-like field counts as unfilled,
        // required or not.
        if (userData == null || appliedParameters == null) {
            return preChatDataFields
        }

        // customData is added after the attributes, so on a shared key its value wins.
        val allParameters = buildMap<String, Any?> {
            this += appliedParameters
            this += userData.customData.orEmpty()
        }
        return preChatDataFields
            .filter { field ->
                val parameter = allParameters[field.key]
                // Null, empty and blank values all count as unfilled; e.g. a required phone set to
                // " " is returned, while an optional field never is.
                val valueOrEmpty = parameter?.toString().isNullOrBlank()
                when {
                    valueOrEmpty && field.required -> true
                    else -> false
                }
            }
    }

    fun getAgentsList(): List<ChatParticipant> {
        return memoryRepository.agentList
    }

    fun getMyself(): ChatParticipant? {
        return customerRepository.user?.let { user -> ChatParticipant(customer = user) }
    }

    val isCustomerBlocked: Boolean
        get() = memoryRepository.userIsBlocked

    val isCustomerHasChats: Boolean
        get() = memoryRepository.isCustomerHaveChats

    fun setUserBlocked(isBlocked: Boolean) {
        // Without a stored user nothing changes, not even the in-memory flag.
        val user = customerRepository.user ?: return
        user.blocked = isBlocked
        // Writing the user back stores the changed blocked flag in customerRepository.
        customerRepository.user = user
        memoryRepository.userIsBlocked = isBlocked
    }

    fun getSupportTeamName() = memoryRepository.title

    suspend fun checkCustomerHaveChats() {
        when {
            // Skips the request before updateUser has registered the customer.
            isCustomerInitialized.not() -> return
        }
        // One chat is enough to tell whether any exist.
        val chats = getChatsPage(page = 0, pageSize = 1)
        val haveChats = chats.isNotEmpty()
        setCustomerHaveChats(haveChats = haveChats)
    }

    fun clearLastChatId() {
        customerRepository.clearLastChat()
    }

    fun saveLastChatId(chatId: Int, isBroadcastChat: Boolean) {
        // Id and broadcast flag are stored together, since lastChatId alone doesn't tell which
        // endpoint loadChat must use.
        customerRepository.lastChat = chatId
        customerRepository.isLastChatBroadcast = isBroadcastChat
    }

    val lastChatId: Int?
        get() = customerRepository.lastChat

    val currentCustomerId: Int?
        get() = customerRepository.userId

    suspend fun endChat(chatId: Int) {
        remoteRepository.endChat(chatId)
    }

    // -- APP INSTALL DATA -- //////////////////////////////////////////////////////////////////////

    val initData: InitModel?
        get() = secureRepository.getInitModel()

}
