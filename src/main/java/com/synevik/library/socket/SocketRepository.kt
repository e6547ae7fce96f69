/*
 * Keeps three Socket.IO connections to the organization host and turns their events into calls on
 * registered SocketListener objects. connect() stores the domain and application id and opens the
 * typing and onliner sockets. initialize() then opens the messaging socket and subscribes customer
 * events once a user id is set, and disconnect() undoes only that second step. Each subscribe
 * routine first drops any handlers already attached to an event name, then emits a "subscribe"
 * request and attaches one Emitter.Listener, so reconnects re-register without stacking handlers.
 * Incoming payloads are parsed with Gson and sent to every entry of listenersByClass, and changes
 * to that map are held back while such a pass runs.
 */
package com.synevik.library.socket

import com.google.gson.Gson
import com.synevik.library.di.KoinModules
import com.synevik.library.scheduling.Scheduler
import io.socket.client.Socket
import com.synevik.library.socketio.SocketIo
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
import com.synevik.library.logger.Logger
import java.lang.ref.WeakReference
import java.net.URISyntaxException
import org.json.JSONObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import io.socket.emitter.Emitter

/**
 * Acts as the Scheduler's SocketEventsListener and as the hub that the nested Emitter.Listener
 * classes report into through the function fields declared near the end of the class.
 */
@Suppress("SameParameterValue")
internal class SocketRepository(
    private val gson: Gson
) : Scheduler.SocketEventsListener {

    /**
     * Created by connectTyping with messagingOptions (path /socket.io). It carries the
     * organization, customer and typing insight subscriptions, and emitOnline and the typing emits
     * write to it.
     */
    private var typingSocket: Socket? = null
    /**
     * Created by connectOnliner with typingOptions (path /onliner) and carries only the agent
     * changed subscription.
     */
    private var onlinerSocket: Socket? = null
    /**
     * Created by connectMessaging with serviceOptions (path /service-socket.io) on each initialize
     * that passes its check, and set to null by disconnect. isConnected and isConnecting read it.
     */
    private var messagingSocket: Socket? = null

    /**
     * Sent as the secret field of the register payload in emitOnline and may be null.
     */
    private var secret: String? = null
    /**
     * Set only by connect, and only with a non-null value. It forms the host name and the
     * bracketed part of every event id, so a string built from it before connect contains the text
     * null.
     */
    private var domain: String? = null
    /**
     * -1 means no user yet: initialize will not open the messaging socket while it holds -1 unless
     * forced. It is used in the customer, chat, message, counter and broadcast event ids.
     */
    private var userId: Int = -1
    /**
     * Set by connect and read only in the application settings event id built in
     * subscribeOrganizationEvents.
     */
    private var applicationId: Int = -1
    /**
     * Counts every initialize call since construction or the last disconnect, whether it was
     * skipped or not. isFirstInitialization compares it with 1.
     */
    private var initCount = 0
    /**
     * Set after an initialize that passes its check and cleared by disconnect. The typing socket
     * reconnect handler re-subscribes customer events only while it is true.
     */
    private var isInitialized = false

    /**
     * Keyed by the listener's runtime class name, so at most one listener per class is held.
     * Adding a second instance of the same class replaces the first, and removing any instance of
     * a class drops whichever one is stored. Values are weak, so a collected listener is skipped
     * during delivery, but its entry stays until it is replaced or removed.
     */
    private val listenersByClass: MutableMap<String, WeakReference<SocketListener>> = mutableMapOf()

    /**
     * Constructed with this repository as its events listener. onMessagesRead below is the
     * Scheduler.SocketEventsListener method it implements.
     */
    private var scheduler = Scheduler(listener = this)

    private fun connectMessaging() {
        val socket = SocketIo.socket(
            "https://$domain.synevik.${KoinModules.synevikDomain}",
            serviceOptions()
        )
        // On each connect the user is registered through the typing socket and all messaging
        // events are subscribed, so the registration is only sent if connect has created a typing
        // socket.
        socket.on("connect") { _ ->
            emitOnline()
            subscribeMessagingEvents()
        }

        // Repeats the connect work after a reconnect. subscribeMessagingEvents removes earlier
        // handlers first, so running it again does not double the callbacks.
        socket.on("reconnect") { _ ->
            socket.connect()
            emitOnline()
            subscribeMessagingEvents()
            Logger.log("HCSocketRepository", "messaging reconnected")
        }

        // Reconnects straight away after a drop; disconnect() takes this handler off first, so an
        // intentional disconnect stays closed.
        socket.on("disconnect") { _ ->
            Logger.log("HCSocketRepository", "messaging disconnected")
            socket.connect()
        }
        // Handlers are attached before connect() so that the first connect event reaches them.
        socket.connect()
        messagingSocket = socket
    }

    @Throws(URISyntaxException::class)
    private fun connectOnliner() {
        val socket = SocketIo.socket(
            "https://$domain.synevik.${KoinModules.synevikDomain}",
            typingOptions()
        )
        socket.on("connect") { _ ->
            subscribeOnlinerEvents()
        }
        socket.on("reconnect") { _ ->
            socket.connect()
            emitOnline()
            subscribeOnlinerEvents()
            Logger.log("HCSocketRepository", "onliner reconnected")
        }
        socket.on("disconnect") { _ ->
            Logger.log("HCSocketRepository", "onliner disconnected")
            socket.connect()
        }
        socket.connect()
        onlinerSocket = socket
    }

    @Throws(URISyntaxException::class)
    private fun connectTyping() {
        val socket = SocketIo.socket(
            "https://$domain.synevik.${KoinModules.synevikDomain}",
            messagingOptions()
        )
        socket.on("connect") { _ ->
            subscribeOrganizationEvents()
        }

        socket.on("reconnect") { _ ->
            socket.connect()
            subscribeOrganizationEvents()
            if (isInitialized) subscribeCustomerEvents()
            Logger.log("HCSocketRepository", "typing reconnected")
        }

        // Unlike the messaging handler, this one is removed only by connect() and not by
        // disconnect(), so the typing socket keeps reconnecting after disconnect().
        socket.on("disconnect") { _ ->
            socket.connect()
            Logger.log("HCSocketRepository", "typing disconnected")
        }
        socket.connect()
        typingSocket = socket
    }

    // While listeners are being notified, additions and removals are queued and applied afterwards
    private var deferring = false
    /**
     * Weak like the map values, so a listener queued here and collected before the flush is
     * dropped without notice.
     */
    private val pendingAdds: MutableList<WeakReference<SocketListener>> = mutableListOf()
    private val pendingRemoves: MutableList<WeakReference<SocketListener>> = mutableListOf()

    /**
     * Runs after a delivery pass has cleared deferring, so addListener and removeListener write
     * the map directly. Adds are applied before removes, so a listener both added and removed
     * during one pass ends up absent. Both queues are emptied afterwards.
     */
    private fun flushDeferredListeners() {
        pendingAdds.forEach { ref -> ref.get()?.let { addListener(it) } }
        pendingAdds.clear()
        pendingRemoves.forEach { ref -> ref.get()?.let { removeListener(it) } }
        pendingRemoves.clear()
    }

    /**
     * Subscribes the current user's customer changed and logout events on the typing socket, and
     * returns quietly if connect has not created that socket yet. Example: domain acme and user 42
     * give customer[acme][42].changed and customer[acme][42].logout.
     */
    private fun subscribeCustomerEvents() {
        val typingSocket = typingSocket ?: return

        with(typingSocket) {
            val myEventUserChange = "customer[${domain}][${userId}].changed"

            // Removing existing handlers first keeps exactly one handler per event when this runs
            // again from initialize or from a reconnect.
            if (hasListeners(myEventUserChange)) listeners(myEventUserChange).forEach { off(myEventUserChange, it) }

            // The server request carries only the event id, for example {"event_id":
            // "customer[acme][42].changed"}.
            emit("subscribe", buildEventIdJson(myEventUserChange))
            on(myEventUserChange, UserChangedListener(myEventUserChange, null, this@SocketRepository, this@SocketRepository))
            Logger.log("HCSocketRepository", "subscribed: $myEventUserChange")


            val myEventUserLogout = "customer[${domain}][${userId}].logout"

            if (hasListeners(myEventUserLogout)) listeners(myEventUserLogout).forEach { off(myEventUserLogout, it) }

            emit("subscribe", buildEventIdJson(myEventUserLogout))
            on(myEventUserLogout, UserResetListener(myEventUserLogout, null, this@SocketRepository, this@SocketRepository))
            Logger.log("HCSocketRepository", "subscribed: $myEventUserLogout")
        }
    }
    /**
     * Subscribes two organization events and one application event on the typing socket. The ids
     * are built from the domain and applicationId that connect stored just before it created this
     * socket.
     */
    private fun subscribeOrganizationEvents() {
        val typingSocket = typingSocket ?: return

        with(typingSocket) {



            val myEventSettingsUpdate = "organization[${domain}].chat_enabled.changed"

            if (hasListeners(myEventSettingsUpdate)) listeners(myEventSettingsUpdate).forEach { off(myEventSettingsUpdate, it) }

            emit("subscribe", buildEventIdJson(myEventSettingsUpdate))
            on(myEventSettingsUpdate, SettingsUpdatedListener(myEventSettingsUpdate, null, this@SocketRepository, this@SocketRepository))
            Logger.log("HCSocketRepository", "subscribed: $myEventSettingsUpdate")

            val myEventSettingsChange = "organization[${domain}].team_online.changed"

            if (hasListeners(myEventSettingsChange)) listeners(myEventSettingsChange).forEach { off(myEventSettingsChange, it) }

            emit("subscribe", buildEventIdJson(myEventSettingsChange))
            on(myEventSettingsChange, SettingsChangedListener(myEventSettingsChange, null, this@SocketRepository, this@SocketRepository))
            Logger.log("HCSocketRepository", "subscribed: $myEventSettingsChange")

            // Example: domain acme and applicationId 7 give application[acme][android][7].changed.
            val myEventChatEnabled = "application[${domain}][android][$applicationId].changed"

            if (hasListeners(myEventChatEnabled)) listeners(myEventChatEnabled).forEach { off(myEventChatEnabled, it) }

            emit("subscribe", buildEventIdJson(myEventChatEnabled))
            on(myEventChatEnabled, ApplicationSettingsListener(myEventChatEnabled, null, this@SocketRepository, this@SocketRepository))
            Logger.log("HCSocketRepository", "subscribed: $myEventChatEnabled")

        }
    }

    /**
     * Subscribes the user's chat, message, counter and broadcast events, plus the
     * organization-wide agent event, on the messaging socket. Most handlers come from the create*
     * factories. Two broadcast chat handlers are built directly with the repository, and the
     * broadcast chat deleted event gets a RawEventListener. Every block follows the same order:
     * drop old handlers, subscribe, attach, log.
     */
    private fun subscribeMessagingEvents() {
        val messagingSocket = messagingSocket ?: return


        with(messagingSocket) {

            // Example: domain acme and user 42 give chat[acme][42].unreadMessagesCount.
            val myEventUnread = "chat[${domain}][$userId].unreadMessagesCount"

            if (hasListeners(myEventUnread)) listeners(myEventUnread).forEach { off(myEventUnread, it) }

            emit("subscribe", buildEventIdJson(myEventUnread))
            on(myEventUnread, UnreadCountListener(myEventUnread, null, this@SocketRepository, this@SocketRepository))
            Logger.log("HCSocketRepository", "subscribed: $myEventUnread")

            val myEventNavCount = "navCounters[${domain}][$userId].changed"

            if (hasListeners(myEventNavCount)) listeners(myEventNavCount).forEach { off(myEventNavCount, it) }

            emit("subscribe", buildEventIdJson(myEventNavCount))
            on(myEventNavCount, createUnreadChatsCountListener(myEventNavCount))
            Logger.log("HCSocketRepository", "subscribed: $myEventNavCount")

            val myEventMessageAdded = "message[${domain}][$userId].added"

            if (hasListeners(myEventMessageAdded)) listeners(myEventMessageAdded).forEach { off(myEventMessageAdded, it) }

            emit("subscribe", buildEventIdJson(myEventMessageAdded))
            // Both this event and broadcastMessage added further down end in onMessageAdded on
            // every listener.
            on(myEventMessageAdded, createMessageListener(myEventMessageAdded))
            Logger.log("HCSocketRepository", "subscribed: $myEventMessageAdded")

            val myEventMessageChange = "message[${domain}][$userId].changed"

            if (hasListeners(myEventMessageChange)) listeners(myEventMessageChange).forEach { off(myEventMessageChange, it) }

            emit("subscribe", buildEventIdJson(myEventMessageChange))
            on(myEventMessageChange, createMessageEditListener(myEventMessageChange))
            Logger.log("HCSocketRepository", "subscribed: $myEventMessageChange")

            val myEventMessageDeleted = "message[${domain}][$userId].deleted"

            if (hasListeners(myEventMessageDeleted)) listeners(myEventMessageDeleted).forEach { off(myEventMessageDeleted, it) }

            emit("subscribe", buildEventIdJson(myEventMessageDeleted))
            on(myEventMessageDeleted, createMessagesDeletedListener(myEventMessageDeleted))
            Logger.log("HCSocketRepository", "subscribed: $myEventMessageDeleted")

            val myEventChatAdded = "chat[${domain}][$userId].added"

            if (hasListeners(myEventChatAdded)) listeners(myEventChatAdded).forEach { off(myEventChatAdded, it) }

            emit("subscribe", buildEventIdJson(myEventChatAdded))
            on(myEventChatAdded, createChatDataListener(myEventChatAdded))
            Logger.log("HCSocketRepository", "subscribed: $myEventChatAdded")

            val myEventChatChanged = "chat[${domain}][$userId].changed"

            if (hasListeners(myEventChatChanged)) listeners(myEventChatChanged).forEach { off(myEventChatChanged, it) }

            emit("subscribe", buildEventIdJson(myEventChatChanged))
            on(myEventChatChanged, createChatChangedListener(myEventChatChanged))
            Logger.log("HCSocketRepository", "subscribed: $myEventChatChanged")

            val myEventChatDeleted = "chat[${domain}][$userId].deleted"

            if (hasListeners(myEventChatDeleted)) listeners(myEventChatDeleted).forEach { off(myEventChatDeleted, it) }

            emit("subscribe", buildEventIdJson(myEventChatDeleted))
            on(myEventChatDeleted, createChatRemovedListener(myEventChatDeleted))
            Logger.log("HCSocketRepository", "subscribed: $myEventChatDeleted")

            val myEventBroadcastMessageAdded = "broadcastMessage[${domain}][$userId].added"

            if (hasListeners(myEventBroadcastMessageAdded)) listeners(myEventBroadcastMessageAdded).forEach {
                off(
                    myEventBroadcastMessageAdded,
                    it
                )
            }

            emit("subscribe", buildEventIdJson(myEventBroadcastMessageAdded))
            on(myEventBroadcastMessageAdded, createMessageCreatedListener(myEventBroadcastMessageAdded))
            Logger.log("HCSocketRepository", "subscribed: $myEventBroadcastMessageAdded")

            val myEventBroadcastChatUpdated = "broadcastChat[${domain}][$userId].changed"

            if (hasListeners(myEventBroadcastChatUpdated)) listeners(myEventBroadcastChatUpdated).forEach {
                off(
                    myEventBroadcastChatUpdated,
                    it
                )
            }

            emit("subscribe", buildEventIdJson(myEventBroadcastChatUpdated))
            // Built with the repository passed twice, unlike the factory listeners around it,
            // which take the shared function fields.
            on(myEventBroadcastChatUpdated, ChatChangedListener(myEventBroadcastChatUpdated, null, this@SocketRepository, this@SocketRepository))
            Logger.log("HCSocketRepository", "subscribed: $myEventBroadcastChatUpdated")

            val myEventBroadcastChatAdded = "broadcastChat[${domain}][$userId].added"

            if (hasListeners(myEventBroadcastChatAdded)) listeners(myEventBroadcastChatAdded).forEach {
                off(
                    myEventBroadcastChatAdded,
                    it
                )
            }

            emit("subscribe", buildEventIdJson(myEventBroadcastChatAdded))
            on(myEventBroadcastChatAdded, ChatDataListener(myEventBroadcastChatAdded, null, this@SocketRepository, this@SocketRepository))
            Logger.log("HCSocketRepository", "subscribed: $myEventBroadcastChatAdded")


            val myEventBroadcastChatDeleted = "broadcastChat[${domain}][$userId].deleted"

            if (hasListeners(myEventBroadcastChatDeleted)) listeners(myEventBroadcastChatDeleted).forEach {
                off(
                    myEventBroadcastChatDeleted,
                    it
                )
            }

            emit("subscribe", buildEventIdJson(myEventBroadcastChatDeleted))
            on(myEventBroadcastChatDeleted, RawEventListener(myEventBroadcastChatDeleted, null, this@SocketRepository))
            Logger.log("HCSocketRepository", "subscribed: $myEventBroadcastChatDeleted")

            // This id has no user part, and the onliner socket subscribes the same
            // agent[domain].changed. An agent change can therefore arrive on both sockets: it goes
            // to UserChangedListener2 here and to UserStatusListener there, and both call
            // onUserUpdated.
            val myEventAgentChanged = "agent[${domain}].changed"

            if (hasListeners(myEventAgentChanged)) listeners(myEventAgentChanged).forEach { off(myEventAgentChanged, it) }

            emit("subscribe", buildEventIdJson(myEventAgentChanged))
            on(myEventAgentChanged, createUserChangedListener(myEventAgentChanged))
            Logger.log("HCSocketRepository", "subscribed: $myEventAgentChanged")
        }
    }

    /**
     * Subscribes only the agent changed event on the onliner socket, and returns when that socket
     * does not exist.
     */
    private fun subscribeOnlinerEvents() {
        val onlinerSocket = onlinerSocket ?: return


        with(onlinerSocket) {

            val myOnlinerAgent = "agent[$domain].changed"

            if (hasListeners(myOnlinerAgent)) listeners(myOnlinerAgent).forEach { off(myOnlinerAgent, it) }

            emit("subscribe", buildEventIdJson(myOnlinerAgent))
            on(myOnlinerAgent, createUserStatusListener(myOnlinerAgent))
            Logger.log("HCSocketRepository", "subscribed: $myOnlinerAgent")
        }
    }

    /**
     * Drops the local handlers for the two customer events on the typing socket. The ids are
     * rebuilt from the current domain and userId, so they match the subscribed ones only while
     * those fields are unchanged.
     */
    private fun unsubscribeCustomerEvents() {
        val typingSocket = typingSocket ?: return
        with(typingSocket) {
            unsubscribeEvent(this, "customer[${domain}][${userId}].changed")
            unsubscribeEvent(this, "customer[${domain}][${userId}].logout")
        }
    }


    /**
     * Removes every handler attached to eventId, then calls off(eventId) to clear the event
     * entirely. Only local handlers go; no unsubscribe request is sent to the server.
     */
    private fun unsubscribeEvent(socket: Socket, eventId: String) {
        with(socket) {
            if (hasListeners(eventId)) listeners(eventId).forEach { off(eventId, it) }
            off(eventId)
        }
    }

    /**
     * During a delivery pass the listener is queued and reaches the map only when
     * flushDeferredListeners runs, so it does not receive the event being delivered. Outside a
     * pass it replaces any listener of the same class.
     */
    fun addListener(listener: SocketListener) {
        if (deferring) {
            pendingAdds.add(WeakReference(listener))
        } else {
            listenersByClass[listener.javaClass.name] = WeakReference(listener)
        }
    }

    /**
     * Removal is by class name, so passing a different instance of the same class removes the
     * stored one. During a delivery pass the listener stays in the map until the flush, so it can
     * still be called for the current event.
     */
    fun removeListener(listener: SocketListener) {
        if (deferring) {
            pendingRemoves.add(WeakReference(listener))
        } else {
            listenersByClass.remove(listener.javaClass.name)
        }
    }

    /**
     * Read only when emitOnline builds the register payload.
     */
    fun setSecret(secret: String?) { this.secret = secret }

    fun setUserId(userId: Int) { this.userId = userId }
    /**
     * Returns -1 when no user id has been set.
     */
    fun getUserIdOrDefault() = userId

    /**
     * Opens the messaging socket and subscribes customer events when forced, or when a user id is
     * set and the repository is either uninitialized or not fully connected. Example: userId 42,
     * already initialized, both sockets connected gives a failed check, and only the skip is
     * logged. userId -1 without force always skips. isConnected, which also logs, is evaluated
     * only when isInitialized is true.
     */
    fun initialize(force: Boolean = false) {
        initCount += 1

        if ((!isInitialized || !isConnected()) && userId != -1 || force) {
            // Each call that passes the check closes the previous messaging socket, then creates a
            // new one and assigns it to messagingSocket.
            messagingSocket?.off("disconnect")
            messagingSocket?.disconnect()
            connectMessaging()
            // Customer events go on the typing socket. With no typing socket this returns without
            // subscribing, yet isInitialized is still set below.
            subscribeCustomerEvents()
            Logger.log("HCSocketRepository",
                "Initializing: " +
                        "\ndomain: $domain" +
                        "\nuserId: $userId" +
                        "\napplicationId: $applicationId"
            )
            isInitialized = true
        } else {
            Logger.log("HCSocketRepository", "Initializing: skip init. Initializations count: $initCount")
        }
    }


    /**
     * True only when both the messaging socket and the typing socket exist and report connected; a
     * null socket counts as false. The onliner socket is not checked.
     */
    fun isConnected(): Boolean {
        Logger.log("HCSocketRepository",
            "init count: $initCount" +
                    "\nisInitialized: $isInitialized" +
                    "\nmessagingSocket connected: ${messagingSocket?.connected()}" +
                    "\ntypingSocket connected: ${typingSocket?.connected()}")

        return messagingSocket?.connected() ?: false && typingSocket?.connected() ?: false
    }

    /**
     * A messaging socket that exists but is not connected is on its way: it connects when created
     * and again after every drop, and disconnect() removes it.
     */
    fun isConnecting(): Boolean = messagingSocket?.connected() == false

    /**
     * True only for the first initialize call after construction or after disconnect, whether or
     * not that call opened a socket.
     */
    fun isFirstInitialization() = initCount == 1

    /**
     * Subscribes typing updates for one chat on the typing socket, and does nothing if connect has
     * not created that socket. Calling it again for the same chat replaces the handler. Example:
     * domain acme and chat 5 give typingInsight[acme][5]. The TypingListener is given "user" as
     * its key.
     */
    fun subscribeTypingInsight(chatId: Int) {
        val eventId = "typingInsight[${domain}][$chatId]"
        typingSocket?.apply {

            if (hasListeners(eventId)) listeners(eventId).forEach { off(eventId, it) }

            emit("subscribe", buildEventIdJson(eventId))
            on(eventId, TypingListener(eventId, "user", this@SocketRepository, this@SocketRepository))
            Logger.log("HCSocketRepository", "subscribed: $eventId")
        }
    }

    /**
     * Removes local handlers for the same id that subscribeTypingInsight builds, so the domain
     * must be unchanged between the two calls.
     */
    fun unsubscribeTypingInsight(chatId: Int) {
        typingSocket?.apply {
            val eventId = "typingInsight[${domain}][$chatId]"
            unsubscribeEvent(this, eventId)
        }
    }

    /**
     * All three option builders set forceNew, which gives each socket its own connection instead
     * of one shared per host. All three use websocket transport only and differ only in path.
     */
    private fun serviceOptions(): SocketIo.SocketOptions {
        val options = SocketIo.SocketOptions()
        options.forceNew = true
        options.path = "/service-socket.io"
        options.transports = arrayOf("websocket")
        return options
    }

    private fun typingOptions(): SocketIo.SocketOptions {
        val options = SocketIo.SocketOptions()
        options.forceNew = true
        options.path = "/onliner"

        options.transports = arrayOf("websocket")
        return options
    }

    private fun messagingOptions() : SocketIo.SocketOptions {
        val options = SocketIo.SocketOptions()
        options.path = "/socket.io"
        options.forceNew = true

        options.transports = arrayOf("websocket")
        return options
    }

    /**
     * Sends a chat removal to the listeners only when event is "removeChat"; any other event
     * string does nothing. The NChatData carries just the chat id.
     */
    fun notifyChatRemoved(event: String, chatId: Int) {
        when (event) {
            "removeChat" -> {
                val data = NChatData(chatId)
                deferring = true
                listenersByClass.forEach { entry -> entry.value.get()?.onChatRemoved(data) }
                deferring = false
                flushDeferredListeners()
            }
        }
    }

    override fun onMessagesRead(chatId: Int, ids: List<Int>) {
        // Same deferral as in notifyChatRemoved. The flag is set back to false before the flush,
        // so the queued changes go into the map directly.
        deferring = true
        listenersByClass.forEach { entry -> entry.value.get()?.onMessagesRead(chatId, ids) }
        deferring = false
        flushDeferredListeners()
    }

    @Throws(URISyntaxException::class)
    fun connect(domain: String?, applicationId: Int) {
        if (domain == null) {
            return
        }
        this.domain = domain
        this.applicationId = applicationId

        typingSocket?.off("disconnect")
        typingSocket?.disconnect()
        onlinerSocket?.off("disconnect")
        onlinerSocket?.disconnect()
        connectTyping()
        connectOnliner()
    }

    /**
     * Closes only the messaging socket and the customer event handlers, while the typing and
     * onliner sockets stay open. Resetting initCount and isInitialized lets the next initialize
     * with a user id run fully and count as the first again.
     */
    fun disconnect() {
        messagingSocket?.off("disconnect")
        messagingSocket?.disconnect()
        // Runs before any field is cleared, so the customer ids still match what was subscribed.
        unsubscribeCustomerEvents()
        messagingSocket = null

        initCount = 0

        isInitialized = false
    }

    /**
     * Registers the current user on the typing socket with organization, id, secret and type
     * "users". It is sent from the messaging connect and reconnect handlers and from the onliner
     * reconnect handler. With no typing socket nothing is emitted, but the log line still appears.
     */
    private fun emitOnline() {
        val agentJson = hashMapOf(
            "organization" to domain,
            "id" to userId,
            "secret" to secret,
            "type" to "users"
        )


        typingSocket?.emit("register", JSONObject(agentJson))
        Logger.log("HCSocketRepository", "emitOnline")
    }

    /**
     * Sends a typing insight for one chat as a "message" emit. Its event_id names the chat, and
     * its event_data holds the typing customer and the current text. Example: chat 5 and customer
     * 9 give event_id typingInsight[acme][5] and user {type customer, id 9, name, avatar}.
     */
    private fun emitTypingMessage(chatId: Int, customerId: Int, name: String?, avatar: String?, messageText: String?) {
        val eventId = "typingInsight[${domain}][$chatId]"

        val typingUserJson = mapOf(
            "type" to "customer",
            "id" to customerId,
            "name" to name,
            "avatar" to avatar
        )
        val typingDataJson = mapOf("user" to typingUserJson, "messageText" to messageText)

        val typingInsightJson = mapOf(
            "event_id" to eventId,
            "event_data" to typingDataJson
        )

        typingSocket?.emit("message", JSONObject(typingInsightJson))
        Logger.log("HCSocketRepository", "you are typing: $typingInsightJson")
    }

    /**
     * Sends a change notice on the domain-wide id typingInsight[domain].changed, with data that
     * names only the chat.
     */
    private fun emitTypingChanged(chatId: Int) {
        val changedTypingJson = mapOf("event_id" to "typingInsight[${domain}].changed", "event_data" to mapOf("chat" to chatId))

        typingSocket?.emit("message", JSONObject(changedTypingJson))
    }

    /**
     * The typing message for a chat is sent before its change notice. Both are dropped without
     * error when no typing socket exists.
     */
    fun sendTypingEvent(chatId: Int, name: String?, customerId: Int, avatar: String?, messageText: String?) {
        emitTypingMessage(chatId, customerId, name, avatar, messageText)
        emitTypingChanged(chatId)
    }

    /**
     * Wraps an event id as the single-field object that every subscribe emit sends.
     */
    private fun buildEventIdJson(eventId: String) = JSONObject(hashMapOf("event_id" to eventId))

    /**
     * Every method has an empty default, so an implementer overrides only the events it needs.
     * onChatChanged and onChatUpdated each have two overloads told apart by parameter type. The
     * nested listeners call onChatChanged with NChatData and onChatUpdated with SChatChanged.
     */
    interface SocketListener {
        fun onMessageAdded(message: NMessage) {}
        fun onMessagesRead(chatId: Int, messagesIds: List<Int>) {}
        fun onChatRemoved(deleted: NChatData) {}
        fun onChatUpdated(new: NChatData) {}
        fun onSettingsUpdated(settings: SSettings) {}
        fun onTypingUser(typingItem: TypingUser) {}
        fun onMessageEdited(changed: MessageSocketEdit) {}
        fun onMessagesDeleted(deleted: MessagesSocketDeleted) {}
        fun onChatChanged(changed: SChatChanged) {}
        fun onSettingsChanged(settings: SSettings) {}
        fun onUnreadChatsCount(data: SUnreadChatsCount) {}
        fun onUnreadMessagesCount(data: SUnreadMessagesCount) {}
        fun onApplicationSettingsChanged(message: SApplicationSettings) {}
        fun onUserChanged(userChangedData: SUserChanged) {}
        fun onUserUpdated(userChangedData: SUserChanged) {}
        fun onReset() {}
        fun onChatChanged(new: NChatData) {}
        fun onChatUpdated(changed: SChatChanged) {}
        fun onSettingsSynced(settings: SSettings) {}
        fun onSocketReconnected() {}
    }

    /**
     * Creates one Emitter.Listener per socket event. Every listener reads the same shared map and
     * deferring hooks through functions, so each call sees the current map and never a copy captured
     * at creation. (The Listener files of this package call these on the repository too.)
     */
    fun getGson(): Gson = gson
    private val gsonProvider: () -> Gson = { gson }
    val getListeners: () -> MutableMap<String, WeakReference<SocketListener>> = { listenersByClass }
    /**
     * A delivery pass must set the flag back to false before calling applyDeferredListeners,
     * because the flush goes through addListener and removeListener, which queue again while the
     * flag is true.
     */
    val setDeferring: (Boolean) -> Unit = { deferring = it }
    val applyDeferredListeners: () -> Unit = { flushDeferredListeners() }
    /**
     * Built once with the same map getter; the edit listener reaches it through getDispatcher.
     */
    private val dispatcher = MessagesDispatcher(getListeners)
    private val getDispatcher: () -> MessagesDispatcher = { dispatcher }

    /**
     * Every call here in the class uses the default null key, so the payload goes to Gson exactly
     * as received.
     */
    fun createMessageListener(event: String, key: String? = null) =
        MessageListener(event, key, gsonProvider, getListeners, setDeferring, applyDeferredListeners)

    /**
     * The only factory that also passes getDispatcher.
     */
    fun createMessageEditListener(event: String, key: String? = null) =
        MessageEditListener(event, key, gsonProvider, setDeferring, getListeners, applyDeferredListeners, getDispatcher)

    fun createMessagesDeletedListener(event: String, key: String? = null) =
        MessagesDeletedListener(event, key, gsonProvider, setDeferring, getListeners, applyDeferredListeners)

    fun createUnreadChatsCountListener(event: String, key: String? = null) =
        UnreadChatsCountListener(event, key, gsonProvider, setDeferring, getListeners, applyDeferredListeners)

    fun createChatDataListener(event: String, key: String? = null) =
        ChatDataListener2(event, key, gsonProvider, setDeferring, getListeners, applyDeferredListeners)

    fun createChatChangedListener(event: String, key: String? = null) =
        ChatChangedListener2(event, key, gsonProvider, setDeferring, getListeners, applyDeferredListeners)

    fun createUserChangedListener(event: String, key: String? = null) =
        UserChangedListener2(event, key, gsonProvider, setDeferring, getListeners, applyDeferredListeners)

    fun createMessageCreatedListener(event: String, key: String? = null) =
        MessageCreatedListener(event, key, gsonProvider, setDeferring, getListeners, applyDeferredListeners)

    fun createUserStatusListener(event: String, key: String? = null) =
        UserStatusListener(event, key, gsonProvider, setDeferring, getListeners, applyDeferredListeners)

    fun createChatRemovedListener(event: String, key: String? = null) =
        ChatRemovedListener(event, key, gsonProvider, setDeferring, getListeners, applyDeferredListeners)


    /**
     * Parses each message added payload into NMessage and calls onMessageAdded on every live
     * listener. Its constructor takes getListeners before setDeferring, the reverse of the other
     * listener classes, which matters when it is built without the factory.
     */
    internal class MessageListener(
        private val eventName: String,
        private val key: String? = null,
        private val gsonProvider: () -> Gson,
        private val getListeners: () -> MutableMap<String, WeakReference<SocketListener>>,
        private val setDeferring: (Boolean) -> Unit,
        private val applyDeferredListeners: () -> Unit
    ) : Emitter.Listener {

        // The JSON payload is taken from the first argument; toString on a JSONObject gives its
        // JSON text. Any further arguments are ignored.
        override fun call(vararg args: Any) {
            if (args.isEmpty()) {
                Logger.log("HCSocketRepository", "$eventName: can't retrieve message")
                return
            }
            val dataJsonString = args[0].toString()
            Logger.log("HCSocketRepository", "$eventName: $dataJsonString")

            // with a key the payload is used only when the object contains that key
            val dataJsonStringFinal = if (key != null) {
                // A payload that is not a JSON object makes asJsonObject throw. When the key is
                // present, the whole object is passed on, not the value under that key. Example:
                // key message and {"message":{...},"chat":3} hands the full object text to Gson.
                val dataJsonObject = JsonParser.parseString(dataJsonString).asJsonObject
                dataJsonObject?.takeIf { it.has(key) }?.toString()
            } else {
                dataJsonString
            } ?: return
            val messageType = object : TypeToken<NMessage>(){}.type
            val payload: NMessage = gsonProvider().fromJson(dataJsonStringFinal, messageType)

            // Setting the deferring flag around the pass keeps listeners that add or remove
            // listeners from changing the map while forEach walks it.
            setDeferring(true)
            getListeners().forEach {
                it.value.get()?.onMessageAdded(payload)
            }
            setDeferring(false)
            applyDeferredListeners()
        }
    }

    /**
     * Same steps as MessageListener, used for broadcast messages. Its payload also arrives through
     * onMessageAdded, so listeners cannot tell the two sources apart.
     */
    internal class MessageCreatedListener(
        private val eventName: String,
        private val key: String? = null,
        private val gsonProvider: () -> Gson,
        private val setDeferring: (Boolean) -> Unit,
        private val getListeners: () -> MutableMap<String, WeakReference<SocketListener>>,
        private val applyDeferredListeners: () -> Unit
    ) : Emitter.Listener {

        override fun call(vararg args: Any) {
            if (args.isEmpty()) {
                Logger.log("HCSocketRepository", "$eventName: can't retrieve message")
                return
            }
            val dataJsonString = args[0].toString()
            Logger.log("HCSocketRepository", "$eventName: $dataJsonString")

            val dataJsonStringFinal = if (key != null) {
                val dataJsonObject = JsonParser.parseString(dataJsonString).asJsonObject
                dataJsonObject?.takeIf { it.has(key) }?.toString()
            } else {
                dataJsonString
            } ?: return
            val messageType = object : TypeToken<NMessage>(){}.type
            val payload: NMessage = gsonProvider().fromJson(dataJsonStringFinal, messageType)

            setDeferring(true)
            getListeners().forEach {
                it.value.get()?.onMessageAdded(payload)
            }
            setDeferring(false)
            applyDeferredListeners()
        }
    }

    /**
     * Parses a message change into MessageSocketEdit, then sends it either to the shared
     * MessagesDispatcher or to onMessageEdited on each listener.
     */
    internal class MessageEditListener(
        private val eventName: String,
        private val key: String? = null,
        private val gsonProvider: () -> Gson,
        private val setDeferring: (Boolean) -> Unit,
        private val getListeners: () -> MutableMap<String, WeakReference<SocketListener>>,
        private val applyDeferredListeners: () -> Unit,
        private val getDispatcher: () -> MessagesDispatcher
    ) : Emitter.Listener {

        override fun call(vararg args: Any) {
            if (args.isEmpty()) {
                Logger.log("HCSocketRepository", "$eventName: can't retrieve message")
                return
            }
            val dataJsonString = args[0].toString()
            Logger.log("HCSocketRepository", "$eventName: $dataJsonString")

            val dataJsonStringFinal = if (key != null) {
                val dataJsonObject = JsonParser.parseString(dataJsonString).asJsonObject
                dataJsonObject?.takeIf { it.has(key) }?.toString()
            } else {
                dataJsonString
            } ?: return
            val messageType = object : TypeToken<MessageSocketEdit>(){}.type
            val payload: MessageSocketEdit = gsonProvider().fromJson(dataJsonStringFinal, messageType)

            // some edits are handed to the dispatcher instead of the listeners
            if(payload.isForDispatcher) {
                // Only the else branch sets the deferring flag; this call runs without the flag
                // being set here.
                getDispatcher().dispatch(payload.dispatchTarget, payload.dispatchData)
            } else {
                setDeferring(true)
                this.getListeners().forEach {
                    it.value.get()?.onMessageEdited(payload)
                }
                setDeferring(false)
                applyDeferredListeners()
            }
        }
    }

    /**
     * Parses a deletion into MessagesSocketDeleted and calls onMessagesDeleted on every live
     * listener.
     */
    internal class MessagesDeletedListener(
        private val eventName: String,
        private val key: String? = null,
        private val gsonProvider: () -> Gson,
        private val setDeferring: (Boolean) -> Unit,
        private val getListeners: () -> MutableMap<String, WeakReference<SocketListener>>,
        private val applyDeferredListeners: () -> Unit
    ) : Emitter.Listener {

        override fun call(vararg args: Any) {
            if (args.isEmpty()) {
                Logger.log("HCSocketRepository", "$eventName: can't retrieve message")
                return
            }
            val dataJsonString = args[0].toString()
            Logger.log("HCSocketRepository", "$eventName: $dataJsonString")

            val dataJsonStringFinal = if (key != null) {
                val dataJsonObject = JsonParser.parseString(dataJsonString).asJsonObject
                dataJsonObject?.takeIf { it.has(key) }?.toString()
            } else {
                dataJsonString
            } ?: return
            val messageType = object : TypeToken<MessagesSocketDeleted>(){}.type
            val payload: MessagesSocketDeleted = gsonProvider().fromJson(dataJsonStringFinal, messageType)

            setDeferring(true)
            getListeners().forEach {
                it.value.get()?.onMessagesDeleted(payload)
            }
            setDeferring(false)
            applyDeferredListeners()
        }
    }

    /**
     * Used for chat added events. The NChatData argument selects the onChatChanged overload, not
     * onChatUpdated.
     */
    internal class ChatDataListener2(
        private val eventName: String,
        private val key: String? = null,
        private val gsonProvider: () -> Gson,
        private val setDeferring: (Boolean) -> Unit,
        private val getListeners: () -> MutableMap<String, WeakReference<SocketListener>>,
        private val applyDeferredListeners: () -> Unit
    ) : Emitter.Listener {

        override fun call(vararg args: Any) {
            if (args.isEmpty()) {
                Logger.log("HCSocketRepository", "$eventName: can't retrieve message")
                return
            }
            val dataJsonString = args[0].toString()
            Logger.log("HCSocketRepository", "$eventName: $dataJsonString")

            val dataJsonStringFinal = if (key != null) {
                val dataJsonObject = JsonParser.parseString(dataJsonString).asJsonObject
                dataJsonObject?.takeIf { it.has(key) }?.toString()
            } else {
                dataJsonString
            } ?: return
            val messageType = object : TypeToken<NChatData>(){}.type
            val payload: NChatData = gsonProvider().fromJson(dataJsonStringFinal, messageType)

            setDeferring(true)
            getListeners().forEach {
                it.value.get()?.onChatChanged(payload)
            }
            setDeferring(false)
            applyDeferredListeners()
        }
    }

    /**
     * Used for chat changed events. SChatChanged is delivered through onChatUpdated, the overload
     * that takes that type, and not through onChatChanged.
     */
    internal class ChatChangedListener2(
        private val eventName: String,
        private val key: String? = null,
        private val gsonProvider: () -> Gson,
        private val setDeferring: (Boolean) -> Unit,
        private val getListeners: () -> MutableMap<String, WeakReference<SocketListener>>,
        private val applyDeferredListeners: () -> Unit
    ) : Emitter.Listener {

        override fun call(vararg args: Any) {
            if (args.isEmpty()) {
                Logger.log("HCSocketRepository", "$eventName: can't retrieve message")
                return
            }
            val dataJsonString = args[0].toString()
            Logger.log("HCSocketRepository", "$eventName: $dataJsonString")

            val dataJsonStringFinal = if (key != null) {
                val dataJsonObject = JsonParser.parseString(dataJsonString).asJsonObject
                dataJsonObject?.takeIf { it.has(key) }?.toString()
            } else {
                dataJsonString
            } ?: return
            val messageType = object : TypeToken<SChatChanged>(){}.type
            val payload: SChatChanged = gsonProvider().fromJson(dataJsonStringFinal, messageType)

            setDeferring(true)
            getListeners().forEach {
                it.value.get()?.onChatUpdated(payload)
            }
            setDeferring(false)
            applyDeferredListeners()
        }
    }

    /**
     * Parses the deleted chat into NChatData and calls onChatRemoved, the same callback
     * notifyChatRemoved uses with a chat built from an id alone.
     */
    internal class ChatRemovedListener(
        private val eventName: String,
        private val key: String? = null,
        private val gsonProvider: () -> Gson,
        private val setDeferring: (Boolean) -> Unit,
        private val getListeners: () -> MutableMap<String, WeakReference<SocketListener>>,
        private val applyDeferredListeners: () -> Unit
    ) : Emitter.Listener {

        override fun call(vararg args: Any) {
            if (args.isEmpty()) {
                Logger.log("HCSocketRepository", "$eventName: can't retrieve message")
                return
            }
            val dataJsonString = args[0].toString()
            Logger.log("HCSocketRepository", "$eventName: $dataJsonString")

            val dataJsonStringFinal = if (key != null) {
                val dataJsonObject = JsonParser.parseString(dataJsonString).asJsonObject
                dataJsonObject?.takeIf { it.has(key) }?.toString()
            } else {
                dataJsonString
            } ?: return
            val messageType = object : TypeToken<NChatData>(){}.type
            val payload: NChatData = gsonProvider().fromJson(dataJsonStringFinal, messageType)

            setDeferring(true)
            getListeners().forEach {
                it.value.get()?.onChatRemoved(payload)
            }
            setDeferring(false)
            applyDeferredListeners()
        }
    }

    /**
     * Handles agent changes from the messaging socket and calls onUserUpdated. None of the
     * listener classes defined here calls onUserChanged.
     */
    internal class UserChangedListener2(
        private val eventName: String,
        private val key: String? = null,
        private val gsonProvider: () -> Gson,
        private val setDeferring: (Boolean) -> Unit,
        private val getListeners: () -> MutableMap<String, WeakReference<SocketListener>>,
        private val applyDeferredListeners: () -> Unit
    ) : Emitter.Listener {

        override fun call(vararg args: Any) {
            if (args.isEmpty()) {
                Logger.log("HCSocketRepository", "$eventName: can't retrieve message")
                return
            }
            val dataJsonString = args[0].toString()
            Logger.log("HCSocketRepository", "$eventName: $dataJsonString")

            val dataJsonStringFinal = if (key != null) {
                val dataJsonObject = JsonParser.parseString(dataJsonString).asJsonObject
                dataJsonObject?.takeIf { it.has(key) }?.toString()
            } else {
                dataJsonString
            } ?: return
            val messageType = object : TypeToken<SUserChanged>(){}.type
            val payload: SUserChanged = gsonProvider().fromJson(dataJsonStringFinal, messageType)

            setDeferring(true)
            getListeners().forEach {
                it.value.get()?.onUserUpdated(payload)
            }
            setDeferring(false)
            applyDeferredListeners()
        }
    }

    /**
     * Same parsing and delivery as UserChangedListener2, but attached on the onliner socket; both
     * end in onUserUpdated with an SUserChanged.
     */
    internal class UserStatusListener(
        private val eventName: String,
        private val key: String? = null,
        private val gsonProvider: () -> Gson,
        private val setDeferring: (Boolean) -> Unit,
        private val getListeners: () -> MutableMap<String, WeakReference<SocketListener>>,
        private val applyDeferredListeners: () -> Unit
    ) : Emitter.Listener {

        override fun call(vararg args: Any) {
            if (args.isEmpty()) {
                Logger.log("HCSocketRepository", "$eventName: can't retrieve message")
                return
            }
            val dataJsonString = args[0].toString()
            Logger.log("HCSocketRepository", "$eventName: $dataJsonString")

            val dataJsonStringFinal = if (key != null) {
                val dataJsonObject = JsonParser.parseString(dataJsonString).asJsonObject
                dataJsonObject?.takeIf { it.has(key) }?.toString()
            } else {
                dataJsonString
            } ?: return
            val messageType = object : TypeToken<SUserChanged>(){}.type
            val payload: SUserChanged = gsonProvider().fromJson(dataJsonStringFinal, messageType)

            setDeferring(true)
            getListeners().forEach {
                it.value.get()?.onUserUpdated(payload)
            }
            setDeferring(false)
            applyDeferredListeners()
        }
    }

    /**
     * Attached to the navCounters changed event and delivers SUnreadChatsCount through
     * onUnreadChatsCount.
     */
    internal class UnreadChatsCountListener(
        private val eventName: String,
        private val key: String? = null,
        private val gsonProvider: () -> Gson,
        private val setDeferring: (Boolean) -> Unit,
        private val getListeners: () -> MutableMap<String, WeakReference<SocketListener>>,
        private val applyDeferredListeners: () -> Unit
    ) : Emitter.Listener {

        override fun call(vararg args: Any) {
            if (args.isEmpty()) {
                Logger.log("HCSocketRepository", "$eventName: can't retrieve message")
                return
            }
            val dataJsonString = args[0].toString()
            Logger.log("HCSocketRepository", "$eventName: $dataJsonString")

            val dataJsonStringFinal = if (key != null) {
                val dataJsonObject = JsonParser.parseString(dataJsonString).asJsonObject
                dataJsonObject?.takeIf { it.has(key) }?.toString()
            } else {
                dataJsonString
            } ?: return
            val messageType = object : TypeToken<SUnreadChatsCount>(){}.type
            val payload: SUnreadChatsCount = gsonProvider().fromJson(dataJsonStringFinal, messageType)

            setDeferring(true)
            getListeners().forEach {
                it.value.get()?.onUnreadChatsCount(payload)
            }
            setDeferring(false)
            applyDeferredListeners()
        }
    }
}
