package com.synevik.library.chatlist

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.collection.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.synevik.library.base.BaseChatPresenter
import com.synevik.library.drafts.DraftMessage
import com.synevik.library.repository.Repository
import com.synevik.library.repository.models.LoadingState
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.socket.new_api.SChatChanged
import com.synevik.library.repository.models.socket.new_api.SUnreadChatsCount
import com.synevik.library.repository.models.socket.new_api.SUnreadMessagesCount
import com.synevik.library.repository.models.socket.new_api.onliner.SUserChanged
import com.synevik.library.socket.SocketRepository.SocketListener
import com.synevik.library.chat2.ChatItem
import com.synevik.library.livedata.LoadingLiveData
import kotlinx.coroutines.launch

internal class ChatListViewModel(context: Context, repository: Repository) :
    BaseChatPresenter(context, repository), SocketListener {

    private var loading = false

    private var pageParams = ChatsPageParams()
    private var unreadChatsCount = 0

    fun getUnreadChatsCount() = unreadChatsCount

    val chatsState = LoadingLiveData<LoadingState<List<ChatItem>>>()
    val secondaryChatsState = LoadingLiveData<LoadingState<List<ChatItem>>>()

    val refreshEvent = LoadingLiveData<Boolean>()

    val chatUpdates = MutableLiveData<Pair<Int, ChatItem>>()

    private val agentOnlineStatus = ArrayMap<Int, Boolean>()

    private val chats = mutableListOf<ChatItem>()

    private val chatListUpdater = ChatListUpdater(createUpdaterListener())

    val myself = repository.getMyself()

    fun getDraftMessagesLiveData(): LiveData<DraftMessage> {
        return repository.getDraftMessagesLiveData()
    }

    fun getSupportTeamName() = repository.getSupportTeamName()

    private val refreshDebouncer = RefreshDebouncer {
        refreshEvent.postValue(true)
    }

    init {
        repository.socketRepository.addListener(this)

        agentOnlineStatus.putAll(repository.getAgentsList().map {
            it.customerId to it.online
        })
    }

    fun refreshIfSocketDisconnected() {
        if (repository.socketRepository.isConnected().not() && repository.socketRepository.isConnecting().not()) {
            reloadChats()
        }
    }

    fun reloadChats() {
        if (repository.user == null) {
            chatsState.postValue(LoadingState.Loaded(emptyList()))
            return
        }

        pageParams.offset = 0

        requestChats(pageParams)
    }

    fun loadPage(offset: Int) {
        pageParams.offset = offset

        requestChats(pageParams)
    }

    fun isAgentOnline(id: Int): Boolean {
        return agentOnlineStatus[id] == true && repository.isOrganizationOnline()
    }

    override fun onCleared() {
        super.onCleared()
        repository.socketRepository.removeListener(this)
    }

    private fun LoadingState<List<ChatItem>>.updateState(primary: Boolean) {
        if (primary) {
            chatsState.value = this
        } else {
            secondaryChatsState.value = this
        }
    }

    private fun requestChats(params: ChatsPageParams) {
        if (loading) {
            return
        }
        loading = true
        fetchChats(params)
    }

    private fun fetchChats(params: ChatsPageParams) {
        val isPrimary = params.offset == 0

        launch {
            LoadingState.Loading<List<ChatItem>>("chats").updateState(isPrimary)
            try {
                val c = repository.getChatsPage(
                    params.offset,
                    params.limit,
                    params.filterId,
                    params.searchQuery
                )

                if (params.offset == 0) {
                    chats.clear()
                    chatListUpdater.clearBlocked()
                    unreadChatsCount = c.filter { it.unreadCount > 0}.size
                }

                chatListUpdater.blockChats(c.map { it.chatId })

                chats.addAll(c)

                LoadingState.Loaded(c, "chats").updateState(isPrimary)
            } catch (e: Exception) {
                e.printStackTrace()
                LoadingState.Error<List<ChatItem>>(e.localizedMessage).updateState(isPrimary)
            } finally {
                loading = false
            }
        }
    }

    // Update kinds posted to chatUpdates: 0 - added, 1 - removed, 2 - updated
    private fun createUpdaterListener() = object : ChatListUpdater.ChatListener {
        override fun onChatRejected(chat: ChatItem) {
            chatUpdates.postValue(2 to chat)
        }

        override fun onChatAccepted(chat: ChatItem) {
            chatUpdates.postValue(0 to chat)
            repository.setCustomerHaveChats(true)
            chats.add(chat)
        }

        override fun deliverChat(chat: ChatItem) {
            chatUpdates.postValue(1 to chat)
        }

        override suspend fun loadChat(id: Int): ChatItem? {
            chats.forEach {
                if(it.chatId == id) {
                    return it
                }
            }
            return null
        }
    }

    override fun onChatRemoved(deleted: NChatData) {
        chatListUpdater.notifyChat(ChatItem(deleted))
    }

    override fun onMessageAdded(message: NMessage) {
        chatListUpdater.onMessage(ChatItem(message))
    }

    override fun onUserUpdated(userChangedData: SUserChanged) {
        val online = userChangedData.online

        if (agentOnlineStatus[userChangedData.userId] != online) {
            agentOnlineStatus[userChangedData.userId] = online
            refreshDebouncer.debounce()
        }
    }

    override fun onChatChanged(new: NChatData) {
        chatListUpdater.onChatReceived(ChatItem(new))
    }

    override fun onChatUpdated(changed: SChatChanged) {
        chatListUpdater.onChatReceived(ChatItem(changed))
    }

    override fun onUnreadMessagesCount(data: SUnreadMessagesCount) {
        val d = ChatItem()
        d.chatId = data.chatId
        d.archived = data.count == 0
        d.muted = data.count != 0
        d.unreadCount = data.count
        chatListUpdater.onChatReceived(d)
    }

    override fun onUnreadChatsCount(data: SUnreadChatsCount) {
        unreadChatsCount = data.count
    }

    companion object

    class ChatsPageParams(
        var limit: Int = 20,
        var offset: Int = 0,
        var filterId: Int = -1,
        var searchQuery: String? = null,
        var orderBy: String = "unread",
        var excludeClosed: Boolean = false
    )

    // Runs the callback 5 s later once 5 ticks came in or more than 5 s passed since the first tick
    class RefreshDebouncer(looper: Looper = Looper.getMainLooper(), private val callback: Runnable) : Handler(looper) {
        private var tickCount = 0
        private var firstTickTime = 0L

        fun debounce() {
            removeCallbacks(callback)

            tickCount += 1
            val tickTime = if (firstTickTime == 0L) {
                System.currentTimeMillis().also {
                    firstTickTime = it
                }
                0L
            } else {
                System.currentTimeMillis() - firstTickTime
            }

            if (tickCount >= 5 || tickTime > 5 * 1000) {
                postDelayed(callback, 5 * 1000)
                firstTickTime = 0
                tickCount = 0
            }
        }

        companion object
    }
}
