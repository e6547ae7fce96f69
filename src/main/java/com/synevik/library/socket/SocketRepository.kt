package com.synevik.library.socket

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.synevik.library.logging.Logger2
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.socket.new_api.MessageSocketEdit
import com.synevik.library.repository.models.socket.new_api.MessagesSocketDeleted
import com.synevik.library.repository.models.socket.new_api.SChatChanged
import com.synevik.library.repository.models.socket.new_api.SUnreadChatsCount
import com.synevik.library.repository.models.socket.new_api.onliner.SUserChanged
import io.socket.emitter.Emitter
import java.lang.ref.WeakReference

/**
 * Creates one Emitter.Listener per socket event. Every listener reads the same shared map and
 * deferring hooks through functions, so each call sees the current map and never a copy captured
 * at creation.
 */
@Suppress("SameParameterValue")
internal class SocketRepository (
    private val gsonProvider: () -> Gson,
    private val getListeners: () -> MutableMap<String, WeakReference<SocketListener>>,
    private val setDeferring: (Boolean) -> Unit,
    private val applyDeferredListeners: () -> Unit,
    private val getDispatcher: () -> MessagesDispatcher,
) {

    /**
     * When key is given, an event is dispatched only if its JSON object contains that key; when it
     * is null, every event is dispatched.
     */
    fun createMessageListener(event: String, key: String? = null) =
        MessageListener(event, key, gsonProvider, getListeners, setDeferring, applyDeferredListeners)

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

    fun createChatCreatedListener(event: String, key: String? = null) =
        ChatCreatedListener(event, key, gsonProvider, setDeferring, getListeners, applyDeferredListeners)


    /**
     * Parses the first argument as NMessage and passes it to onMessageAdded on every live
     * listener.
     */
    internal class MessageListener(
        private val eventName: String,
        private val key: String? = null,
        private val gsonProvider: () -> Gson,
        private val getListeners: () -> MutableMap<String, WeakReference<SocketListener>>,
        private val setDeferring: (Boolean) -> Unit,
        private val applyDeferredListeners: () -> Unit
    ) : Emitter.Listener {

        override fun call(vararg args: Any) {
            if (args.isEmpty()) {
                // An event with no arguments is logged and ignored, so listeners are never called
                // with an empty payload.
                Logger2.log("HCSocketRepository", "$eventName: can't retrieve message")
                return
            }
            // Only the first socket argument is read; any further arguments are ignored.
            val dataJsonString = args[0].toString()
            // The raw payload is logged in full before any filtering or parsing, so dropped and
            // malformed events still appear in the log.
            Logger2.log("HCSocketRepository", "$eventName: $dataJsonString")

            // with a key the payload is used only when the object contains that key
            val dataJsonStringFinal = if (key != null) {
                // With a key, the payload must parse as a JSON object; an array or primitive makes
                // asJsonObject throw, and invalid JSON makes the parse throw, in both cases before
                // any listener is called.
                val dataJsonObject = JsonParser.parseString(dataJsonString).asJsonObject
                // When the key is present the whole object is passed on, not the value under the
                // key; when it is absent the event is dropped silently by the return below.
                dataJsonObject?.takeIf { it.has(key) }?.toString()
            } else {
                dataJsonString
            } ?: return
            // The anonymous TypeToken subclass captures the full type at runtime; the generic
            // parameter would otherwise be erased.
            val messageType = object : TypeToken<NMessage>(){}.type
            // Gson can return null here, for example for the text "null", and the null then
            // reaches the listeners despite the non-null type.
            val payload: NMessage = gsonProvider().fromJson(dataJsonStringFinal, messageType)

            // Deferring is switched on for the whole loop so that listeners added or removed by a
            // callback do not change the map while it is being iterated; the deferred changes are
            // applied only after deferring is switched off.
            setDeferring(true)
            // The map is fetched again on each event, so listeners registered after this object
            // was created are included.
            getListeners().forEach {
                // Each entry holds only a weak reference, so a listener that has been collected
                // yields null and is skipped, and its entry is left in the map.
                it.value.get()?.onMessageAdded(payload)
            }
            setDeferring(false)
            // Must run after setDeferring(false), otherwise the deferred changes would be deferred
            // again. If any callback throws, neither this nor setDeferring(false) runs and
            // deferring stays on.
            applyDeferredListeners()
        }
    }

    /**
     * Behaves exactly like MessageListener, including calling onMessageAdded.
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
                Logger2.log("HCSocketRepository", "$eventName: can't retrieve message")
                return
            }
            val dataJsonString = args[0].toString()
            Logger2.log("HCSocketRepository", "$eventName: $dataJsonString")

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
     * Parses a MessageSocketEdit and either forwards its target and data to the dispatcher or
     * calls onMessageEdited on the listeners.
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
                Logger2.log("HCSocketRepository", "$eventName: can't retrieve message")
                return
            }
            val dataJsonString = args[0].toString()
            Logger2.log("HCSocketRepository", "$eventName: $dataJsonString")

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
                getDispatcher().dispatch(payload.dispatchTarget, payload.dispatchData)
            } else {
                // Same ordering as the other listeners: deferring on, notify, deferring off, then
                // apply deferred changes.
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
     * Parses a MessagesSocketDeleted and calls onMessagesDeleted on every live listener.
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
                Logger2.log("HCSocketRepository", "$eventName: can't retrieve message")
                return
            }
            val dataJsonString = args[0].toString()
            Logger2.log("HCSocketRepository", "$eventName: $dataJsonString")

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
     * Parses an NChatData and calls onChatChanged on every live listener.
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
                Logger2.log("HCSocketRepository", "$eventName: can't retrieve message")
                return
            }
            val dataJsonString = args[0].toString()
            Logger2.log("HCSocketRepository", "$eventName: $dataJsonString")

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
     * Parses an SChatChanged and calls onChatUpdated on every live listener.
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
                Logger2.log("HCSocketRepository", "$eventName: can't retrieve message")
                return
            }
            val dataJsonString = args[0].toString()
            Logger2.log("HCSocketRepository", "$eventName: $dataJsonString")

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
     * Parses an NChatData, like ChatDataListener2, but calls onChatRemoved on the listeners rather
     * than onChatChanged.
     */
    internal class ChatCreatedListener(
        private val eventName: String,
        private val key: String? = null,
        private val gsonProvider: () -> Gson,
        private val setDeferring: (Boolean) -> Unit,
        private val getListeners: () -> MutableMap<String, WeakReference<SocketListener>>,
        private val applyDeferredListeners: () -> Unit
    ) : Emitter.Listener {

        override fun call(vararg args: Any) {
            if (args.isEmpty()) {
                Logger2.log("HCSocketRepository", "$eventName: can't retrieve message")
                return
            }
            val dataJsonString = args[0].toString()
            Logger2.log("HCSocketRepository", "$eventName: $dataJsonString")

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
     * Parses an SUserChanged and calls onUserUpdated on every live listener.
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
                Logger2.log("HCSocketRepository", "$eventName: can't retrieve message")
                return
            }
            val dataJsonString = args[0].toString()
            Logger2.log("HCSocketRepository", "$eventName: $dataJsonString")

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
     * Handles its event in exactly the same way as UserChangedListener2: the same payload type and
     * the same onUserUpdated callback.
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
                Logger2.log("HCSocketRepository", "$eventName: can't retrieve message")
                return
            }
            val dataJsonString = args[0].toString()
            Logger2.log("HCSocketRepository", "$eventName: $dataJsonString")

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
     * Parses an SUnreadChatsCount and calls onUnreadChatsCount on every live listener.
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
                Logger2.log("HCSocketRepository", "$eventName: can't retrieve message")
                return
            }
            val dataJsonString = args[0].toString()
            Logger2.log("HCSocketRepository", "$eventName: $dataJsonString")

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
