/*
 * Runs one SDK session. `initialize` stores the setup data and then runs `loadSession`, which
 * loads application data, subscribes the sockets, registers the user and starts a ping loop that
 * fires every 30 seconds. The session moves through LOADING, HIDDEN, READY and error states. Every
 * state change goes through `setState`, which remembers the previous state for `onSettingsSynced`
 * and broadcasts the new one. Callbacks from the message sender and the socket repository become
 * local broadcasts and last-chat-id updates. The ping job is shared: it starts once after a
 * successful load, and `logout` cancels and clears it.
 */
package com.synevik.library.core

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.synevik.library.base.BaseChatPresenter
import com.synevik.library.user.UserRegistrationResponse
import com.synevik.library.core.models.user.HCUser
import com.synevik.library.core.options.HCOptions
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.config.ComponentInitializer
import com.synevik.library.messagesender.MessagesSender
import com.synevik.library.repository.Repository
import com.synevik.library.repository.models.local.InitModel
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import com.synevik.library.repository.models.remote.customer.NDeviceOut
import com.synevik.library.repository.models.remote.customer.NDeviceCustomer
import com.synevik.library.repository.models.remote.customer.NDeviceData
import com.synevik.library.repository.models.remote.customer.NDeviceRelationships
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.socket.new_api.SSettings
import com.synevik.library.repository.models.socket.new_api.SUnreadChatsCount
import com.synevik.library.repository.models.socket.new_api.application.SApplicationSettings
import com.synevik.library.repository.models.socket.new_api.onliner.SUserChanged
import com.synevik.library.socket.SocketRepository
import com.synevik.library.secure.SecureSessionCleaner
import com.synevik.library.util.BroadcastHelper
import com.synevik.library.util.ContextUtils
import com.synevik.library.logger.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * Acts as presenter, message listener and socket listener at once, so one object receives sending
 * results and socket events and turns both into state changes and broadcasts.
 */
internal class SyneVikCore(
    private val context: Context,
    repository: Repository,
    private val messagesSender: MessagesSender
) : BaseChatPresenter(context, repository),
    MessagesSender.MessagesListener,
    SocketRepository.SocketListener,
    KoinComponent {

    companion object {
        /**
         * Intent action used by `sendCloseBroadcast`; receivers must register for this exact
         * string through `LocalBroadcastManager`.
         */
        const val BROADCAST_ACTION = "HC_BROADCAST"
        const val EXTRA_EVENT_TYPE = "type"
        /**
         * Key under which `onUnreadChatsCount` puts the count, converted to a string rather than
         * an int.
         */
        const val ARG_UNREAD_CHAT_LIST = "UNREAD_CHATS"
    }

    /**
     * Handle of the ping loop; non-null means a loop was started, which blocks a second one until
     * `logout` cancels it and sets it back to null.
     */
    private var job: Job? = null
    private var state: SyneVik.State = SyneVik.State.IDLE
    /**
     * Holds the state from before the last `setState` call; only `onSettingsSynced` reads it, to
     * undo a HIDDEN transition.
     */
    private var previousState: SyneVik.State = SyneVik.State.IDLE

    /**
     * Dependencies resolve from the SDK's own Koin application, not a global Koin instance.
     */
    override fun getKoin(): Koin = SyneVik.koinApp.koin

    /**
     * Registers as a listener during construction, so callbacks can arrive before `initialize` has
     * run.
     */
    init {
        messagesSender.addListener(this)
        repository.socketRepository.addListener(this)
    }

    // region UPDATING

    private fun startOnlinePing() {
        // Without a ready component setup no ping is started, and nothing retries later unless
        // another `loadSession` succeeds.
        if (!ComponentInitializer.isReady()) {
            return
        }

        if(job != null) {
            return
        }

        // Runs until cancelled or until any exception; `logout`'s cancel throws
        // `CancellationException`, which is an `Exception`, so it too ends up logged below.
        job = launch {
            // any failure stops the ping loop
            try {
                while (true) {
                    val isOnBackground: Boolean = !isAppInForeground(context)
                    if (isOnBackground) {
                        Logger.log(
                            "PING",
                            "App is in BG:" + context.packageName + " "
                        )
                    } else { // if app NOT on background

                        // Pings only in the foreground and only for an initialized, unblocked
                        // customer; otherwise the loop just waits for the next round.
                        if (!repository.isCustomerBlocked && repository.isCustomerInitialized) {
                            repository.startOnlinePing()
                            Logger.log("PING", "pong")
                        }
                    }

                    // Each round waits 30 seconds after its check, so pings are at least 30
                    // seconds apart.
                    delay(30000L)
                }
            } catch (e: Exception) {
                Logger.log("PING", e)
            }
        }
    }

    /**
     * Re-runs initialization with the stored init data and user; returns silently if either is
     * missing, and `reload = true` keeps stored options untouched.
     */
    fun reloadCustomer() {
        val initData = repository.initData ?: return
        val user = repository.user ?: return

        initialize(
            organization = initData.domain,
            id = initData.appId,
            secret = initData.secret,
            user = user,
            reload = true
        )
    }

    fun sendCloseBroadcast() {
        val intent = Intent(BROADCAST_ACTION)
        intent.putExtra(EXTRA_EVENT_TYPE, "close")
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Returns null when either the last chat id or the domain is unknown.
     */
    fun getLastChatUrl(): String? {
        val chatId = repository.lastChatId ?: return null
        val domain = repository.domainRepository.getDomain() ?: return null

        return "https://${domain}.synevik.com/v2/chats/${chatId}"
    }

    fun getTheme(): HCTheme {
        return options.theme
    }

    fun getState(): SyneVik.State {
        return state
    }

    fun getUser(): HCUser? {
        return repository.user
    }

    fun isUserBlocked(): Boolean {
        // Treats a missing user as not blocked.
        return getUser()?.blocked ?: false
    }

    private fun isAppInForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list counts as background.
        val runningProcesses = activityManager.runningAppProcesses ?: return false
        val ownPackageName = context.packageName
        for (processInfo in runningProcesses) {
            // Only a process whose name equals the package name counts, so a secondary process
            // such as "pkg:remote" in the foreground does not make this true.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                processInfo.processName == ownPackageName
            ) {
                return true
            }
        }
        return false
    }


    // endregion


    // region INITIALIZATION
    fun initialize(
        organization: String,
        id: Int,
        secret: String,
        user: HCUser?,
        callback: Callback<Any?>? = null,
        options: HCOptions? = null,
        reload: Boolean = false
    ) {

        val initData = InitModel(organization, id, secret)
        // The fallback to the current user is resolved now, before the coroutine starts.
        val userToInitialize = user ?: getUser()
        launch {
            // On reload the saved init data and options are kept, so options passed here are
            // ignored.
            if (!reload) {
                repository.saveInitData(initData)
                repository.saveOptions(options)
            }

            loadSession(
                user = userToInitialize,
                callback = callback
            )
        }
    }

    private suspend fun prepareUser(user: HCUser?): UserRegistrationResponse {
        // An explicit user is wrapped as the device's customer with no extra map. Otherwise the
        // repository's prepared data is used.
        val registrationResponse = if (user != null) {
            UserRegistrationResponse(
                NDeviceOut(
                    NDeviceData(relationships = NDeviceRelationships(customer = NDeviceCustomer(user)))
                ),
                emptyMap()
            )
        } else {
            repository.preparedUserData
        }
        return registrationResponse
    }

    private suspend fun loadSession(user: HCUser?, callback: Callback<Any?>? = null) {
        setState(SyneVik.State.LOADING)
        try {
            // Any failure in these steps skips user registration and goes straight to the catch
            // block.
            repository.loadApplicationData()
            repository.subscribeOrganizationSocket()

            if (repository.isChatVisible().not()) {
                setState(SyneVik.State.HIDDEN)
            }

            if (user != null) {
                // With no or a blank userId, the update is not forced; for example, userId "  "
                // gives `force = false`.
                val hasUserId = !user.userId.isNullOrBlank()

                updateUserData(
                    user = user,
                    updateEvents = hasUserId,
                )

                // The user socket is subscribed only after the user update has succeeded, and only
                // when a user exists.
                repository.subscribeSocket()
            }

            // The caller is notified before the ping starts and before READY is broadcast.
            callback?.onSuccess(Any())
            startOnlinePing()
            setState(SyneVik.State.READY)
        } catch (e: Exception) {
            // "user_blocked", thrown by `updateUserData`, maps to ERROR_BLOCKED_USER; any other
            // message, including the fallback text, maps to ERROR_INITIALIZATION.
            val errorMessage = e.localizedMessage ?: "application: unknown error"
            Log.e("HCLog", "Initialization error: $errorMessage")
            callback?.onError(errorMessage)
            setState(
                when (errorMessage) {
                    "user_blocked" -> SyneVik.State.ERROR_BLOCKED_USER
                    else -> SyneVik.State.ERROR_INITIALIZATION
                }
            )
        }
    }

    fun saveOptions(options: HCOptions?) {
        // `NonCancellable` lets the save finish even if the presenter's scope is cancelled
        // meanwhile.
        launch(NonCancellable) {
            repository.saveOptions(options)
        }
    }
    // endregion


    // region API

    fun getUnreadChatsCount(callback: Callback<Int>) {
        // Reports 0 as a success rather than an error when there is no customer or the user is
        // blocked.
        if (!repository.isCustomerInitialized || isUserBlocked()) {
            Log.w("HCLog", "Can't get unread chats count. User is not created or blocked. Return 0")
            callback.onSuccess(0)
            return
        }

        launch {
            try {
                val response = repository.getUnreadChatsCount()
                callback.onSuccess(response)
            } catch (e: Exception) {
                callback.onError(e.localizedMessage ?: "unknown error")
            }
        }
    }

    fun updateUser(user: HCUser?, callback: Callback<HCUser>?) {
        // The update runs to completion even if the scope is cancelled, so the callback still
        // fires.
        launch(NonCancellable) {
            try {
                updateUserData(user = user, callback = callback)
            } catch (e: Exception) {
                Log.e("HCLog", "User update failed. Message: ${e.message}")
                callback?.onError(e.localizedMessage ?: "unknown error")
            }
        }
    }

    fun trackEvent(
        eventName: String,
        options: Map<String, Any>?,
        callback: Callback<Any?>?
    ) {
        // Returns without calling the callback, so callers get no answer before the customer is
        // initialized.
        if (!repository.isCustomerInitialized) {
            return
        }

        launch {
            try {
                val result = repository.sendCustomerEvent(eventName, options)
                callback?.onSuccess(result)
            } catch (e: Exception) {
                e.printStackTrace()
                callback?.onError(e.localizedMessage ?: "Can't track event. Something went wrong.")
            }
        }
    }

    fun logout(callback: Callback<Any?>?) {
        // Goes to LOADING before the async cleanup, so observers see the logout start at once.
        ContextUtils.refresh(context)
        setState(SyneVik.State.LOADING)
        launch(NonCancellable) {
            try {
                repository.logout()
                SecureSessionCleaner(repository.secureRepository).clean()
            } catch (e: Exception) {
                Logger.logError("logout", e.localizedMessage ?: e.stackTrace)
            } finally {
                // The ping loop is always stopped and the callback always succeeds, even when
                // logout or cleaning failed.
                job?.cancel()
                job = null

                callback?.onSuccess(null)
                setState(SyneVik.State.READY)
            }
        }
    }

    fun sendMessage(text: String?, startNewSession: Boolean) {
        if (text == null)
            return

        launch {
            try {
                // Registers a user first if none exists, so the message has a customer to belong
                // to.
                if (repository.user == null) {
                    updateUserData(null, callback = null)
                }

                // A null chat id starts a new chat; for example, lastChatId 7 with
                // `startNewSession = true` sends with null.
                val chatId = when {
                    repository.lastChatId == null || startNewSession -> null
                    else -> repository.lastChatId
                }

                messagesSender.sendMessageChunks(
                    chatId = chatId,
                    msg = text
                )
            } catch (e: Exception) {
                Logger.logError("sendMessage", e.localizedMessage ?: e.stackTrace)
            }
        }
    }
    // endregion


    // region UPDATES
    private suspend fun updateUserData(
        user: HCUser? = null,
        updateEvents: Boolean = false,
        callback: Callback<HCUser>? = null
    ) {
        // A null user takes the repository's prepared data instead.
        val userRegistrationResponse = prepareUser(user)
        // Forces the update only when the caller asks; a null result becomes an exception that
        // reaches the caller's catch block.
        val updatedUser = repository.updateUser(
            data = userRegistrationResponse.device,
            force = updateEvents,
        ) ?: throw Exception("Can't update user. Something went wrong.")

        when {
            // The blocked check reads the user stored after the update; it sets the blocked state
            // and throws "user_blocked", which `loadSession` maps again.
            isUserBlocked() -> {
                setState(SyneVik.State.ERROR_BLOCKED_USER)
                throw Exception("user_blocked")
            }
            // A successful, unblocked update clears any error state to READY.
            state.isError -> setState(SyneVik.State.READY)
        }

        repository.checkCustomerHaveChats()
        callback?.onSuccess(updatedUser)
    }
    // endregion


    // region LISTENERS CALLBACKS
    override fun onMessageSent(message: NMessage?) {
        // Broadcasts the message text under "data", possibly null, then records the chat only when
        // a message is present.
        BroadcastHelper.sendEvent(
            context = context,
            event = SyneVik.Event.MESSAGE_SENDING,
            map = hashMapOf("data" to message?.text)
        )
        message?.let {
            repository.saveLastChatId(it.chat, it.isBroadcastChatMessage)
        }
    }

    override fun onError(messageCode: String) {
        // The message code is dropped; receivers always get the fixed "error_message_sending"
        // value.
        BroadcastHelper.sendEvent(
            context = context,
            event = SyneVik.Event.MESSAGE_SENDING,
            map = hashMapOf("error" to "error_message_sending")
        )
    }

    override fun onUnreadChatsCount(data: SUnreadChatsCount) {
        BroadcastHelper.sendEvent(
            context = context,
            event = SyneVik.Event.ON_UNREAD_COUNT_CHANGED,
            map = hashMapOf(ARG_UNREAD_CHAT_LIST to data.count.toString())
        )
    }

    /**
     * Reuses the message-sending event, so receivers cannot tell a remote chat change from a local
     * send.
     */
    override fun onChatChanged(chatData: NChatData) {
        val lastMessage = chatData.lastMessage
        BroadcastHelper.sendEvent(
            context = context,
            event = SyneVik.Event.MESSAGE_SENDING,
            map = hashMapOf("data" to lastMessage?.text)
        )

        repository.saveLastChatId(chatData.id, chatData.isBroadcastChat)
    }

    override fun onApplicationSettingsChanged(message: SApplicationSettings) {
        repository.setApplicationsSettings(message)
    }

    // Chat updates come from both the sender and the sockets; the socket default applies.
    override fun onChatUpdated(chat: NChatData) = super<SocketRepository.SocketListener>.onChatUpdated(chat)

    /**
     * Every socket reconnect performs a full logout; the callback sets READY again after logout's
     * own READY.
     */
    override fun onSocketReconnected() {
        super.onSocketReconnected()
        Log.e("onLogout", "onLogout called")
        logout(object: Callback<Any?>() {
            override fun onSuccess(data: Any?) {
                setState(SyneVik.State.READY)
            }

            override fun onError(message: String) {
                Logger.log("HCLog", message)
            }
        })

    }

    override fun onUserChanged(userChangedData: SUserChanged) {
        // Nothing changes unless `d()` is true; the blocked flag is then taken from `c()`.
        if (userChangedData.d()) {
            repository.setUserBlocked(userChangedData.c())

            if (userChangedData.c()) {    // if now user blocked
                setState(SyneVik.State.ERROR_BLOCKED_USER)
            } else {if (state == SyneVik.State.ERROR_BLOCKED_USER)
                    // Unblocking while in ERROR_BLOCKED_USER reloads the whole session with the
                    // stored user and no callback.
                    launch {
                        loadSession(repository.user, null)
                    }}
        }

    }

    private fun setState(newState: SyneVik.State) {
        // Every transition is recorded and broadcast, even when the new state equals the current
        // one.
        previousState = state
        state = newState
        BroadcastHelper.sendState(context, newState)
    }

    override fun onSettingsSynced(settings: SSettings) {
        // Visibility is stored before the state is chosen.
        repository.setChatVisibility(settings.organizationOnline)
        // When visibility comes back while HIDDEN, the state from before the last transition is
        // restored instead of being forced to READY; any other state is kept. Hiding always yields HIDDEN.
        setState(when(settings.organizationOnline) {
            // Example: state HIDDEN with previousState READY gives READY, and `setState` then
            // records HIDDEN as the new previousState.
            true -> if (state == SyneVik.State.HIDDEN) previousState else state
            false -> SyneVik.State.HIDDEN
        })
    }
    // endregion

}
