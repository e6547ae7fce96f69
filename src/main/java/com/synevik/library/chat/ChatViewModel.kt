/*
 * Holds the state of one chat screen and publishes it through LiveData fields that the UI
 * observes. Socket callbacks, send results from MessagesSender and status callbacks from
 * BroadcastStatusUpdater all arrive here. Most of them are checked against the current chatId and
 * then turned into ChatUiState, MessagesEvent or list values. A screen starts in openChat: a
 * negative id marks a new chat, and any other id goes through switchChat, which binds chatId,
 * subscribes to typing events and fetches chat info, after which loadMessages pages messages in. A
 * message sent before the user exists is held as a pending send until sendMessageAsUser registers
 * the user, and onChatUpdated later rebinds the view model to the chat the server reports.
 */
package com.synevik.library.chat

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.gapps.library.api.VideoService
import com.gapps.library.api.models.video.VideoPreviewModel
import com.synevik.library.attachments.AttachmentInfo
import com.synevik.library.base.BaseChatPresenter
import com.synevik.library.core.models.user.HCUser
import com.synevik.library.history.ChatHistoryItem
import com.synevik.library.livedata.LoadingLiveData
import com.synevik.library.message.ChatMessage
import com.synevik.library.message.MessagesPage
import com.synevik.library.messagesender.MessagesSender
import com.synevik.library.chat2.ChatParticipant
import com.synevik.library.chat2.ChatState
import com.synevik.library.chat2.PresenceState
import com.synevik.library.chat2.TypingStatus
import com.synevik.library.prechat2.Helper
import com.synevik.library.repository.Repository
import com.synevik.library.repository.models.LoadingState
import com.synevik.library.repository.models.mappers.chat.ChatInfoMapper
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.socket.TypingUser
import com.synevik.library.repository.models.socket.new_api.MessageSocketEdit
import com.synevik.library.repository.models.socket.new_api.MessagesSocketDeleted
import com.synevik.library.repository.models.socket.new_api.SChatChanged
import com.synevik.library.repository.models.socket.new_api.SSettings
import com.synevik.library.repository.models.socket.new_api.SUnreadChatsCount
import com.synevik.library.repository.models.socket.new_api.SUnreadMessagesCount
import com.synevik.library.repository.models.socket.new_api.application.SApplicationSettings
import com.synevik.library.repository.models.socket.new_api.onliner.SUserChanged
import com.synevik.library.socket.SocketRepository
import com.synevik.library.events.ChatUiState
import com.synevik.library.events.MessagesEvent
import com.synevik.library.util.HttpErrors
import java.util.UUID
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

/**
 * Listens to the sender, the socket and the status updater at once. The constructor registers it
 * with messagesSender, the socket listener is added by subscribeToSocket, and unsubscribeFromChat
 * removes both.
 */
internal class ChatViewModel : BaseChatPresenter,
    MessagesSender.MessagesListener,
    SocketRepository.SocketListener,
    BroadcastStatusUpdater.StatusListener {

    companion object
    /**
     * True while no server-side chat is bound. It is set in the constructor, recomputed by
     * openChat from the sign of the id and cleared by onChatUpdated, and many loading, draft and
     * typing calls return early while it holds.
     */
    private var newChat = false
    var currentAgent: ChatParticipant? = null
    /**
     * -1 means no chat is bound. Change it only through setChatId so that messagesSender always
     * targets the same chat.
     */
    private var chatId = -1
    var selectedAgent: ChatParticipant? = null
    var chatInfo: ChatState? = null
    /**
     * Taken from markAsOpened in switchChat and passed along to repository calls. onChatUpdated
     * resets it to false after reporting the previous chat.
     */
    private var chatOpened = false
    /**
     * Key under which sendMessage stored a held-back message with putPendingSend.
     * sendMessageAsUser parses it back into a UUID to dispatch that message.
     */
    private var delayedMessageUuid: String? = null
    /**
     * Prevents overlapping page requests in loadMessages. The finally block in fetchMessagesPage
     * resets it.
     */
    private var loadingMessages = false
    private var waitingBannerShown = false
    private var endChatEnabled = false
    /**
     * Shared by showChatHistoryBanner and canSendMessage, so whichever banner is posted first
     * stops the other one for the rest of this view model's life.
     */
    private var historyBannerShown = false
    /**
     * Created by loadMessages when the first page of an opened chat carries a trigger. onFinished
     * drops it.
     */
    private var chatListener: BroadcastStatusUpdater? = null
    /**
     * One instance is reused for every debounced unread-chats update. When the handler runs it,
     * the last stored count reaches setUnreadCount.
     */
    private val timeoutRunnable = TimeoutRunnable(onMessageOrTimeOut = { count -> setUnreadCount(count) })
    private val handler = Handler(Looper.getMainLooper())
    private val videoService: VideoService
    private val messagesSender: MessagesSender
    private val preChatHelper: Helper

    val agentAssignedLiveData = MutableLiveData<Boolean>()
    val chatInfoLiveData = MutableLiveData<ChatState?>()
    val userStatusLiveData = MutableLiveData<TypingStatus>()
    /**
     * The first page (skip 0) and older pages report through separate LiveData, so the UI can show
     * a loading state for each one independently.
     */
    val initialMessagesState = LoadingLiveData<LoadingState<List<ChatMessage>>>()
    val olderMessagesState = LoadingLiveData<LoadingState<List<ChatMessage>>>()
    val agentsLiveData = MutableLiveData<MutableList<ChatParticipant>>()
    val messagesLiveData = LoadingLiveData<MessagesEvent>()
    val readMessageIds = MutableLiveData<List<Int>>()
    val unreadCountLiveData: MutableLiveData<Int> = MutableLiveData()

    val uiStateLiveData = MutableLiveData<ChatUiState>()
    val bannerLiveData = MutableLiveData<ChatUiState>()
    val draftLiveData = MutableLiveData<String?>()
    private var draftText: String? = null
    /**
     * Keeps insertion order and has no duplicates, so an agent id that onChatChanged adds again
     * does not change the order of the agent list.
     */
    private val communicatedAgentIds = LinkedHashSet<Int>()

    val isChatOpened get() = chatOpened
    val isEndChatEnabled get() = endChatEnabled
    val isNewChat get() = newChat
    fun getChatId() = chatId
    /**
     * Keeps messagesSender pointed at the same chat as this view model.
     */
    private fun setChatId(value: Int) {
        chatId = value
        messagesSender.selectChat(chatId)
    }

    /**
     * Posts the history banner at most once. It needs all of the following: the helper allows it,
     * the chat is new, a user is saved, that user already has chats, and no banner has been shown
     * yet.
     */
    private fun showChatHistoryBanner() {
        val bannerAllowed = preChatHelper.isHistoryBannerEnabled()
                && newChat
                && repository.user != null
                && repository.isCustomerHasChats
                && !historyBannerShown
        if (bannerAllowed) {
            bannerLiveData.postValue(ChatUiState.ChatHistoryBanner)
            historyBannerShown = true
        }
    }

    /**
     * endChatEnabled is read only here, so isEndChatEnabled keeps this value afterwards.
     * initChatSession subscribes to the socket and loads currentAgent only when the customer is
     * already initialized.
     */
    constructor(
        context: Context,
        repository: Repository,
        videoService: VideoService,
        messagesSender: MessagesSender,
        preChatHelper: Helper
    ) : super(context, repository) {
        this.videoService = videoService
        this.messagesSender = messagesSender
        this.preChatHelper = preChatHelper
        endChatEnabled = repository.isEndChatEnabled()
        newChat = true
        messagesSender.addListener(this)
        initChatSession()
    }

    /**
     * The stored text becomes the default caption in sendMessage.
     */
    fun setDraftText(text: String?) {
        this.draftText = text
        preChatHelper.setMessage(text)
    }

    fun setUserOnline(online: Boolean) {
        // Uses setValue, which LiveData allows only on the main thread, unlike the postValue calls
        // elsewhere.
        if (online) {
            userStatusLiveData.setValue(TypingStatus(PresenceState.ONLINE))
        } else {
            userStatusLiveData.setValue(TypingStatus(PresenceState.OFFLINE))
        }
    }

    fun setUnreadCount(unreadCount: Int?) {
        // A null count is published as 0.
        unreadCountLiveData.postValue(unreadCount ?: 0)
    }

    override fun onFinished() {
        // After this, notifyChatListener and onChatUpdated no longer reach the old
        // BroadcastStatusUpdater.
        chatListener = null
    }

    /**
     * ////////////////////////////SOCKET DATA RECEIVER INTERFACE/////////////////////////////////
     */

    override fun onError(messageCode: String) {
        uiStateLiveData.postValue(ChatUiState.ErrorEvent(messageCode))
    }

    override fun onSettingsUpdated(settings: SSettings) {
        super.onSettingsUpdated(settings)
    }

    override fun onApplicationSettingsChanged(settings: SApplicationSettings) {
        super.onApplicationSettingsChanged(settings)
    }

    /**
     * Read receipts for other chats are ignored.
     */
    override fun onMessagesRead(chatId: Int, messagesIds: List<Int>) {
        if (chatId != this.chatId) return
        readMessageIds.postValue(messagesIds)
    }

    override fun onChatChanged(data: NChatData) {
        super.onChatChanged(data)
    }

    override fun onUnreadMessagesCount(count: SUnreadMessagesCount) {
        super.onUnreadMessagesCount(count)
    }

    /**
     * Goes through isCurrentChat, so nothing happens while chatId is not positive. The count
     * compared with 5 is the one from before this update. For example, if stored unreadCount is 5
     * and the event carries 0, RatingCompleted is posted, 0 is written in place and the same
     * chatInfo object is posted again. The agent list is posted again on every matching event,
     * even when no agentId arrives.
     */
    override fun onChatChanged(changed: SChatChanged) {
        if (!isCurrentChat(changed.chatId)) return
        if (changed.unreadCount != null) {
            val currentUnreadCount = chatInfo?.unreadCount
            if (currentUnreadCount == 5) {
                uiStateLiveData.postValue(ChatUiState.RatingCompleted)
            }
            // apply runs on a nullable receiver, so when chatInfo is null nothing is written and
            // null is posted.
            chatInfoLiveData.postValue(chatInfo.apply {
                this?.unreadCount = changed.unreadCount!!
            })
        }

        changed.agentId?.let { communicatedAgentIds.add(it) }

        postAgentsList(communicatedAgentIds)
    }

    /**
     * Suppose counts 3, 4 and 5 arrive within two seconds. Each call removes the pending run and
     * restarts the delay, so only 5 reaches setUnreadCount, 2000 ms after the last call.
     */
    override fun onUnreadChatsCount(data: SUnreadChatsCount) {
        // Debounces unread count updates
        handler.removeCallbacks(timeoutRunnable)
        timeoutRunnable.setUnreadCount(data.count)
        handler.postDelayed(timeoutRunnable, 2000)
    }

    /**
     * A null message is ignored. onChatUpdated also routes the chat's last message through here.
     */
    override fun onMessageSent(message: NMessage?) {
        if (message != null) {
            messagesLiveData.postValue(MessagesEvent.NewMessageEvent(ChatMessage(message)))
        }
    }

    override fun onMessageAdded(message: NMessage) {
        handleIncomingMessage(message)

        // Only agent messages update the read state, so the customer's own messages do not trigger
        // setChatReadState.
        if (message.isMessageFromAgent) {
            setReadState()
        }
    }

    override fun onChatRemoved(deleted: NChatData) {
        uiStateLiveData.postValue(ChatUiState.ChatRemoved)
    }

    override fun onMessagesDeleted(deleted: MessagesSocketDeleted) {
        val chatId = deleted.chatId
        if (chatId != this.chatId) return

        // A placeholder that carries only the deleted id, flagged partial, for the UI to match
        // against its list.
        val item = ChatMessage().apply {
            id = deleted.messageId
            partial = true
        }

        messagesLiveData.postValue(MessagesEvent.MessageDeletedEvent(item))
    }

    /**
     * Unlike the other message callbacks, this one does not check the chat id before posting.
     */
    public override fun onMessagesChanged(data: List<ChatHistoryItem>) {
        val list = data.map { ChatMessage(it) }.toMutableList()
        messagesLiveData.postValue(MessagesEvent.MessagesListEvent(list))
    }

    override fun onSettingsChanged(settings: SSettings) {
        // value reflects only states that postValue has already delivered. While the rating prompt
        // is the current state, the banner is not replaced.
        if (uiStateLiveData.value !is ChatUiState.RatingRequested) {
            updateOnlineBanner()
        }
    }

    override fun onUserUpdated(userChangedData: SUserChanged) {
        val status = if (userChangedData.isOnline) {
            TypingStatus(PresenceState.ONLINE, userChangedData.user)
        } else {
            TypingStatus(PresenceState.OFFLINE, userChangedData.user)
        }

        userStatusLiveData.postValue(status)
    }

    /**
     * Rebinds to the chat that the server reports. If a chat was marked opened, the old chatId is
     * reported through emitInnerEvent and markReplied before chatOpened is cleared, so
     * saveLastChatId here always receives false. setChatId runs before subscribeTypingInsight so
     * that the subscription uses the new id.
     */
    override fun onChatUpdated(chatData: NChatData) {
        launch {
            if (chatOpened) {
                repository.emitInnerEvent("removeChat", chatId)
                chatListener?.markReplied()
                chatOpened = false
            }

            chatInfo = ChatInfoMapper().map(chatData)
            selectedAgent = chatInfo?.customer
            setChatId(chatData.id)

            repository.saveLastChatId(chatData.id, chatOpened)

            chatInfoLiveData.value = chatInfo
            newChat = false
            repository.socketRepository.subscribeTypingInsight(chatId)
            uiStateLiveData.postValue(ChatUiState.ChatChangedEvent(chatData.id))
            onMessageSent(chatData.lastMessage)
            // A null agent list falls back in resolveAgents to all visible and enabled agents.
            postAgentsList(chatData.communicatedAgents?.toSet())
        }
    }

    override fun onTypingUser(typingItem: TypingUser) {
        userStatusLiveData.postValue(TypingStatus(PresenceState.SOMEONE_TYPING, typingItem))
    }

    override fun onMessageEdited(changed: MessageSocketEdit) {
        if (changed.chatId != chatId) return
        messagesLiveData.postValue(MessagesEvent.NewMessageEvent(ChatMessage(changed)))
    }

    /**
     * Needs all four conditions: rating is enabled, the page flags a rating request, the current
     * info has no last communicated agent, and its unreadCount is 5. With no chat info at all, the
     * last check fails.
     */
    private fun shouldPromptRating(page: MessagesPage) =
        repository.isRequestRatingEnabled() && page.isRatingRequested && chatInfoLiveData.value?.lastCommunicatedAgentId == null
                && chatInfoLiveData.value?.unreadCount == 5

    /**
     * currentAgent arrives asynchronously. Until it does, sendToAgent returns without sending
     * typing events.
     */
    private fun initChatSession() {
        if (repository.isCustomerInitialized) {
            subscribeToSocket()
            launch {
                currentAgent = repository.getMyself()
                agentAssignedLiveData.value = currentAgent != null
            }
        }
    }

    /**
     * Uses a fresh main-looper Handler, so removeCallbacks on the shared handler cannot cancel
     * this 1000 ms delayed post.
     */
    private fun scheduleRatingPrompt() {
        Handler(Looper.getMainLooper()).postDelayed({
            uiStateLiveData.postValue(ChatUiState.RatingRequested)
        }, 1000)
    }

    private fun showWaitingBanner() {
        // Shown once until clearWaitingBanner resets the flag, and only while the waiting message
        // setting is on and the organization is online.
        if (!waitingBannerShown && isWaitingBannerNeeded) {
            uiStateLiveData.postValue(ChatUiState.WaitingBannerShown)
            waitingBannerShown = true
        }
    }

    private fun clearWaitingBanner() {
        if (waitingBannerShown) {
            uiStateLiveData.postValue(ChatUiState.WaitingBannerHidden)
            waitingBannerShown = false
        }
    }

    /**
     * Computed from the repository on every read rather than cached.
     */
    private val isWaitingBannerNeeded get() = repository.isWaitingMessageVisible() && repository.isOrganizationOnline()

    /**
     * The fallback list used when no communicated agent ids are known.
     */
    private fun filterAvailableAgents() =
        repository.getAgentsList().filter { it.visible && it.enabled }.toMutableList()

    val isAttachmentsEnabled get() = repository.isAttachmentsEnabled()
    val isSupportOnline get() = repository.isOrganizationOnline()

    fun updateOnlineBanner() {
        if (repository.isOrganizationOnline()) {
            uiStateLiveData.postValue(ChatUiState.OnlineBanner)
        } else {
            uiStateLiveData.postValue(ChatUiState.OfflineBanner)
        }
    }

    fun loadDraftMessage() {
        // Skipped for a new chat because chatId is -1 there.
        if (newChat) return

        launch {
            draftLiveData.value = repository.loadDraftMessage(chatId)
        }
    }

    fun subscribeToSocket() {
        repository.socketRepository.addListener(this)
        // A new chat is not subscribed here. sendMessageAsUser calls subscribeSocket itself after
        // registration.
        if (!newChat) {
            repository.subscribeSocket()
        }
    }

    /**
     * An empty or null set gives all available agents. Otherwise, ids that resolveAgent maps to
     * null are dropped: for {7, 9} where only 7 resolves, the list holds one participant.
     */
    private fun resolveAgents(ids: Set<Int>?): MutableList<ChatParticipant> {
        return if (ids.isNullOrEmpty()) filterAvailableAgents()
        else ids.mapNotNull { id -> resolveAgent(id) }.toMutableList()
    }

    fun reloadIfNeeded() {
        val channelDisconnected = !repository.socketRepository.isConnected()
        val notFirstConnection = !repository.socketRepository.isFirstInitialization()
        val isCustomerInitialized = repository.isCustomerInitialized

        // Reloads the first page only when the socket is down after at least one earlier
        // connection, the customer exists and a chat is bound. loadMessages still skips the call
        // if a load is already running.
        val shouldSync = channelDisconnected && notFirstConnection
                && isCustomerInitialized && !newChat
        if (shouldSync) {
            loadMessages(0)
        }
    }

    override fun onSocketReconnected() {
        super.onSocketReconnected()
    }

    fun isCurrentChat(currentChatId: Int): Boolean {
        // Requires a positive chatId. For example, with chatId -1 an event for chat -1 still
        // returns false.
        return chatId > 0 && currentChatId == this.chatId
    }

    private fun postAgentsList(ids: Set<Int>?) {
        agentsLiveData.postValue(resolveAgents(ids))
    }

    fun sendToAgent(text: String?) {
        // Typing events are sent only for a bound chat, for a customer that is not blocked, and
        // after currentAgent has loaded.
        if (newChat || repository.isCustomerBlocked) return

        val currentAgent = this.currentAgent ?: return
        repository.socketRepository.sendTypingEvent(
            chatId, currentAgent.displayName, currentAgent.customerId,
            currentAgent.avatarUrl, text
        )
    }

    fun saveDraft(text: String?) {
        if (newChat) return

        // NonCancellable keeps scope cancellation, for example when the screen closes, from
        // aborting the save.
        launch(NonCancellable) {
            repository.saveDraftMessage(chatId, text)
        }
    }

    fun unsubscribeFromChat() {
        // Undoes both listener registrations and the typing subscription for the current chatId.
        messagesSender.removeListener(this)
        val socket = repository.socketRepository
        socket.removeListener(this)
        socket.unsubscribeTypingInsight(chatId)
    }

    fun setCommunicatedAgents(ids: Set<Int>?) {
        // Replaces the set rather than merging into it. A null argument leaves it empty.
        communicatedAgentIds.clear()
        ids?.let { communicatedAgentIds.addAll(it) }
    }

    fun rateChat(rating: Int) {
        // RatingCompleted is posted only after rateChat returns. Failures are only printed.
        launch {
            try {
                repository.rateChat(chatId, rating)
                uiStateLiveData.postValue(ChatUiState.RatingCompleted)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun endChat() {
        // Failures are only printed, and no UI state is posted either way.
        launch {
            try {
                repository.endChat(chatId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reading this getter has side effects. For an existing chat it is always true. For a new chat
     * there are three outcomes. If the helper wants a banner, the first read posts NoAgentsBanner
     * and returns false, and later reads return true. Without a saved user, it starts
     * sendMessageAsUser with no arguments and returns false. Otherwise it returns true.
     */
    private val canSendMessage: Boolean
        get() {
            if (!newChat) return true
            if (preChatHelper.shouldShowBanner()) {
                if (!historyBannerShown) {
                    bannerLiveData.postValue(ChatUiState.NoAgentsBanner)
                    historyBannerShown = true
                    return false
                }
            } else if (repository.user == null) {
                sendMessageAsUser()
                return false
            }

            return true
        }

    fun setReadState() {
        // Skipped for a negative chatId or when reading on open is disabled. Failures are only
        // printed.
        if (chatId < 0 || !repository.advancedSettingsRepository.shouldReadChatOnOpen()) return
        launch {
            try {
                repository.setChatReadState(chatId, chatOpened)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * canSendMessage is read exactly once because each read can post a banner or start
     * registration. For a new chat, the initial state is first set to an empty loaded list. A
     * refused send is stored under a fresh UUID for later dispatch. When text is non-null, it is
     * sent and the attachment is not sent.
     */
    fun sendMessage(
        text: String? = null,
        caption: String? = draftText,
        url: String? = null,
        attachment: AttachmentInfo? = null
    ) {
        val isOnline = repository.isOrganizationOnline()
        val canSend = canSendMessage

        if (newChat) {
            updateMessagesState(initial = true, LoadingState.Loaded(emptyList()))
        }

        if (!canSend) {
            val uuid = UUID.randomUUID()
            delayedMessageUuid = uuid.toString()
            messagesSender.putPendingSend(uuid.toString(), text, url, attachment)
            return
        }

        // canSend is always true at this point, since a false value returned above.
        if (canSend && newChat) {
            showWaitingBanner()
        }

        if (text != null) {
            messagesSender.sendMessageChunks(
                chatId,
                text,
                url,
                caption,
                isOnline,
                chatOpened
            )
            // The draft is removed only on the text path, after the chunks were handed to
            // messagesSender.
            launch { repository.removeDraftMessage(chatId) }
            return
        }

        attachment?.let { messagesSender.sendFile(chatId, it, chatOpened) }
    }

    /**
     * When both a passed user and a saved user exist, the saved user is merged with the passed
     * one, and a null merge result keeps the passed user. The pending message is dispatched only
     * when updateUser returns a user. It goes to the current chatId with the online flag taken at
     * that moment.
     */
    fun sendMessageAsUser(user: HCUser? = null, messageText: String? = null) {
        var myUser = user
        val savedUser = repository.user
        if (myUser != null && savedUser != null) {
            myUser = savedUser.merge(myUser) ?: myUser
        }

        launch {
            try {
                val registration = registerDevice(myUser)
                val user = registration.toDeviceOut()
                val existingUser = repository.updateUser(user, false)
                if (existingUser != null) {
                    initChatSession()
                    repository.subscribeSocket()

                    // Sends the message that was held back until the user was registered
                    val uuid = UUID.fromString(delayedMessageUuid)
                    messagesSender.dispatchPendingSend(
                        chatId, uuid, messageText, repository.isOrganizationOnline()
                    )
                    showWaitingBanner()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun fetchChat(chatId: Int) {
        // Returns when info is already loaded, when the chat is new, or when it was marked opened.
        // In the last case switchChat has already set chatOpened, so no chat info is fetched here.
        if (chatInfoLiveData.value != null || newChat || chatOpened) return
        launch {
            try {
                // Any failure, including a null chat turned into an exception by !!, is silently
                // dropped and leaves the LiveData unchanged.
                val chat = repository.loadChat(chatId, chatOpened)!!
                chatInfo = chat
                selectedAgent = chat.customer

                setCommunicatedAgents(chat.communicatedAgents)
                setUserOnline(chat.broadcast)

                chatInfoLiveData.value = chatInfo
                postAgentsList(chat.communicatedAgents.toSet())
            } catch (ignored: Exception) {
            }
        }
    }

    fun loadVideoPreview(urlRaw: String?, callback: ((VideoPreviewModel) -> Unit)) {
        // A null url calls back right away with an error preview instead of asking videoService.
        urlRaw?.let { url ->
            videoService.loadVideoPreview(url, { callback.invoke(it) })
        } ?: callback.invoke(VideoPreviewModel.error(null))
    }

    /**
     * For example, openChat(-3, true) binds chatId -1, posts all available agents, may show the
     * history banner and returns. openChat(42, false) goes on to switchChat, which saves the last
     * chat id a second time.
     */
    fun openChat(chatId: Int, markAsOpened: Boolean) {
        newChat = (chatId < 0)
        if (newChat) {
            setChatId(-1)
        }

        updateAgents()

        preChatHelper.setFields(repository.getPreChatData(), repository.user)

        repository.saveLastChatId(chatId, markAsOpened)
        if (newChat) {
            showChatHistoryBanner()
            return
        }

        switchChat(chatId, markAsOpened)
    }

    private fun updateAgents() {
        // For a new chat an empty set is passed, which resolves to all available agents. setValue
        // here needs the main thread.
        val ids = if (newChat) emptySet() else communicatedAgentIds
        agentsLiveData.value = resolveAgents(ids)
    }

    private fun switchChat(chatId: Int, markAsOpened: Boolean) {
        repository.saveLastChatId(chatId, markAsOpened)
        setChatId(chatId)
        // chatOpened is set before fetchChat runs, and fetchChat returns early when it is true.
        this.chatOpened = markAsOpened
        repository.socketRepository.subscribeTypingInsight(this.chatId)
        fetchChat(chatId)
    }

    private fun updateMessagesState(initial: Boolean, state: LoadingState<List<ChatMessage>>) {
        if (initial) {
            initialMessagesState.value = state
        } else {
            olderMessagesState.value = state
        }
    }

    private fun fetchMessagesPage(
        chatId: Int,
        count: Int,
        skip: Int,
        fromMessageId: Long?,
        markAsOpened: (Int, List<ChatMessage>) -> Unit
    ) {
        // skip 0 marks the first page and routes every state to initialMessagesState.
        val initialLoad = skip == 0
        launch {
            try {
                updateMessagesState(initialLoad, LoadingState.Loading("messages"))
                try {
                    val page = repository.loadMessagesPage(
                        chatId, count, skip, fromMessageId, chatOpened
                    )!!

                    val messages = page.messages
                    // The rating check and the callback see the unfiltered page. Only the list
                    // that is posted drops "request_rating" messages.
                    if (shouldPromptRating(page)) {
                        scheduleRatingPrompt()
                    }

                    markAsOpened.invoke(skip, messages)

                    val filtered = messages.filter { it.text != "request_rating" }
                    updateMessagesState(initialLoad, LoadingState.Loaded(filtered, "messages"))
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A bad request or not found means the chat is gone, so the stored last chat
                    // id is cleared and ChatRemoved is posted. Other errors become an Error state
                    // instead.
                    if (!HttpErrors.isBadRequestOrNotFound(e)) {
                        updateMessagesState(
                            initialLoad,
                            LoadingState.Error("messages", e.localizedMessage)
                        )
                    } else {
                        repository.clearLastChatId()
                        uiStateLiveData.postValue(ChatUiState.ChatRemoved)
                    }
                }
            } finally {
                // Runs even after an error, so the next loadMessages call is allowed again.
                loadingMessages = false
            }
        }
    }

    /**
     * Pages are 20 messages each. For example, skip 40 asks for the third page and reports through
     * olderMessagesState.
     */
    fun loadMessages(skip: Int) {
        if (newChat || loadingMessages) return
        loadingMessages = true

        fetchMessagesPage(chatId, 20, skip, null, object : ((Int, List<ChatMessage>) -> Unit) {
            override fun invoke(skip: Int, messages: List<ChatMessage>) {
                // Only the first page matters here. If the chat was opened and the newest message
                // has a trigger, a BroadcastStatusUpdater is created and marked opened. Read state
                // is then updated on every first-page load.
                if (skip == 0) {
                    if (chatOpened) {
                        val lastMessageTrigger = messages.firstOrNull()?.trigger
                        lastMessageTrigger?.let { trigger ->
                            chatListener = BroadcastStatusUpdater(repository, trigger, this@ChatViewModel)
                            chatListener?.markOpened()
                        }
                    }

                    setReadState()
                }
            }
        })
    }

    fun notifyChatListener(type: ChatMessage.MessageTrigger.TriggerType?, actionId: Int?) {
        // Does nothing when no BroadcastStatusUpdater exists.
        chatListener?.markClicked(type, actionId)
    }

    private fun handleIncomingMessage(message: NMessage) {
        if (message.chat != chatId) return

        // A "request_rating" message is not shown. It only schedules the rating prompt.
        if (message.text == "request_rating") {
            scheduleRatingPrompt()
            return
        }

        messagesLiveData.postValue(MessagesEvent.MessagesListEvent(mutableListOf(ChatMessage(message))))
        // The first agent message hides the waiting banner, if one is shown.
        if (message.agent != null) {
            clearWaitingBanner()
        }
    }

    fun onScreenClosed() {}

    fun onMessageVisible(position: Int) {}

    /**
     * A nested class, so it holds only the callback and the last count. Each run delivers whatever
     * setUnreadCount stored last.
     */
    class TimeoutRunnable(private val onMessageOrTimeOut: ((Int) -> Unit)) : Runnable {
        private var unreadCount = 0

        fun setUnreadCount(count: Int) {
            unreadCount = count
        }

        override fun run() {
            onMessageOrTimeOut.invoke(unreadCount)
        }
    }
}
