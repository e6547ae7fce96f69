/*
 * Exposes the SDK's static API and forwards nearly every call to one SyneVikFacade held in
 * chatController. initService must run first: it sets up the file provider, time format and
 * components, creates the facade, builds a private Koin container, then sets up avatars, the
 * notification channel, emoji fonts and storage. Until then, public methods reach the facade
 * through safe calls, so they return defaults or do nothing. closeChat and both trackEvent
 * overloads check isInitialized first and log an error. The State enum reports readiness and
 * errors to callers.
 */
package com.synevik.library.core

import android.content.Context
import android.content.Intent
import android.text.format.DateFormat
import android.util.Log
import androidx.core.provider.FontRequest
import androidx.emoji.text.EmojiCompat
import androidx.emoji.text.FontRequestEmojiCompatConfig
import com.google.firebase.messaging.RemoteMessage
import com.synevik.library.R
import com.synevik.library.config.ComponentInitializer
import com.synevik.library.core.models.user.HCUser
import com.synevik.library.core.options.HCOptions
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.di.KoinModules
import com.synevik.library.di.sdkModule
import com.synevik.library.filepicker.FileProviderConfig
import com.synevik.library.storage.StorageInitializer
import com.synevik.library.util.AvatarBitmapBuilder
import com.synevik.library.util.ContextUtils
import com.synevik.library.util.TimeFormatSetter
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.dsl.koinApplication

object SyneVik {

    const val TAG = "SyneVik"

    const val EVENT_TYPE = "HC_EVENT_TYPE"
    internal const val EVENT_DATA = "HC_EVENT_DATA"
    internal const val SCREEN_TYPE = "HC_SCREEN_TYPE"

    const val STATE = "HC_STATE"
    const val STATE_TYPE = "HC_STATE_TYPE"

    const val URL = "HC_URL"

    internal const val EVENTS = "HC_EVENTS"
    internal const val UNREAD_CHATS = "UNREAD_CHATS"

    /**
     * Null until initService runs; every call goes through it with ?., so calls made before then
     * silently do nothing unless they check isInitialized first.
     */
    private var chatController: SyneVikFacade? = null
    /**
     * Holds the SDK's own Koin graph; HcMessageSenderService resolves its injected sender from it
     * through getKoin.
     */
    lateinit var koinApp: KoinApplication

    @JvmStatic
    fun getVersion(): String = "3.1.4"

    @JvmOverloads
    @JvmStatic
    fun initialize(
        organization: String,
        appId: Int,
        secret: String,
        user: HCUser? = null,
        options: HCOptions? = null,
        callback: Callback<Any>? = null
    ) {
        // Does nothing when initService has not yet created the facade, so the callback is never
        // invoked in that case.
        chatController?.initialize(organization, appId, secret, user, callback, options)
    }

    internal fun initService(context: Context) {
        // Setup runs only when the facade or the Koin container is missing, so repeat calls do
        // nothing once both exist; if only one exists, everything is built again.
        if (chatController == null || !::koinApp.isInitialized) {
            // The authority comes from the host package, e.g. com.example.app gives
            // com.example.app.filepicker.provider.
            FileProviderConfig.setAuthority(context.applicationContext.packageName + ".filepicker.provider")
            // Captures the device's 24-hour setting at setup time and hands it to
            // TimeFormatSetter.
            TimeFormatSetter.set24HourFormat(DateFormat.is24HourFormat(context))
            ComponentInitializer.initialize(context)
            chatController = SyneVikFacade(context)
            // koinApplication builds a container that is not registered as the global one, so it
            // is reachable only through koinApp.
            koinApp = koinApplication {
                androidContext(context)
                androidLogger(Level.ERROR)
                modules(
                    listOf(
                        KoinModules.databaseModule,
                        KoinModules.chatModule,
                        KoinModules.networkModule,
                        KoinModules.customerModule,
                        KoinModules.searchModule,
                        KoinModules.profileModule,
                        KoinModules.notificationModule,
                        KoinModules.fileModule,
                        KoinModules.analyticsModule,
                        sdkModule
                    )
                )
            }
            AvatarBitmapBuilder.initialize(context)
            SyneVik.createNotificationChannel(context)
            SyneVik.setUpEmojiCompat(context)
            chatController?.clearSession()
        }
    }

    private fun setUpEmojiCompat(context: Context) {
        // Requests the downloadable Noto Color Emoji Compat font from the Google Play services
        // font provider; setReplaceAll makes EmojiCompat render all emoji it supports, not only
        // those the system lacks.
        val config = FontRequestEmojiCompatConfig(
            context,
            FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                R.array.com_google_android_gms_fonts_certs
            )
        ).setReplaceAll(true).registerInitCallback(object : EmojiCompat.InitCallback() {})
        EmojiCompat.init(config)
        // Storage setup runs inside emoji setup, so it happens on each full initService pass.
        StorageInitializer.initialize(context)
    }

    @JvmOverloads
    @JvmStatic
    fun showChatScreen(options: HCOptions? = null, callback: Callback<Any>? = null) {
        chatController?.start(options, callback)
    }

    /**
     * The context argument is unused; only options reach the facade, and no callback is passed.
     */
    @Deprecated(
        "Use showChatScreen(HCOptions) instead",
        ReplaceWith("SyneVik.showChatScreen(options)")
    )
    @JvmOverloads
    @JvmStatic
    fun showChatScreen(context: Context, options: HCOptions? = null) {
        chatController?.start(options)
    }

    @JvmStatic
    fun closeChat() {
        if (!isInitialized()) {
            Log.e("HCLog", "Can't close chat. SDK is not initialized")
            return
        }
        val isChatEnabled = chatController?.isChatEnabled ?: false
        val isHcChatListEnabled: Boolean = isChatsListVisible()
        // Reset happens only while the chat or the chats list is enabled; otherwise closing does
        // nothing.
        if (isChatEnabled || isHcChatListEnabled) {
            chatController?.reset()
        }
    }

    @JvmOverloads
    @JvmStatic
    fun trackEvent(
        eventName: String,
        url: String? = null,
        urlTitle: String? = null,
        callback: Callback<Any>? = null
    ) {
        // Unlike initialize, the not-initialized case is also reported to the callback as an
        // error.
        if (!isInitialized()) {
            Log.e("HCLog", "Can't track event. SDK is not initialized")
            callback?.onError("SDK is not initialized")
            return
        }

        // Only supplied values become keys: url alone gives {url=...}, and with neither value an
        // empty map is sent.
        val urlData: MutableMap<String, Any> = HashMap()
        url?.let {
            urlData["url"] = it
        }
        urlTitle?.let {
            urlData["title"] = it
        }

        chatController?.trackEvent(eventName, urlData, callback)
    }

    @JvmStatic
    @JvmOverloads
    fun trackEvent(eventName: String, data: Map<String, Any>, callback: Callback<Any>? = null) {
        if (!isInitialized()) {
            Log.e("HCLog", "Can't track event. SDK is not initialized")
            callback?.onError("SDK is not initialized")
            return
        }
        chatController?.trackEvent(eventName, data, callback)
    }

    @JvmOverloads
    @JvmStatic
    fun updateUser(user: HCUser?, callback: Callback<HCUser>? = null) {
        chatController?.updateUser(user, callback)
    }

    @JvmStatic
    fun isInitialized(): Boolean {
        val isInitialized = chatController?.isReady
        // True only when koinApp is set and the facade exists and reports ready; a null facade
        // counts as not ready.
        return !(!::koinApp.isInitialized || isInitialized == null || !isInitialized)
    }

    @JvmStatic
    fun getState(): State = chatController?.getState() ?: State.IDLE

    @JvmStatic
    fun getChatUrl(): String? = chatController?.getChatUrl()

    @JvmStatic
    fun isChatVisible(): Boolean = chatController?.isChatEnabled ?: false

    /**
     * Reports whether the chats list is enabled.
     */
    @JvmStatic
    fun isChatsListVisible(): Boolean = chatController?.isChatListEnabled ?: false

    @JvmStatic
    @JvmOverloads
    fun sendMessage(text: String, forceNewChat: Boolean = false) {
        chatController?.updatePushState(text, forceNewChat)
    }

    @JvmStatic
    @JvmOverloads
    fun logout(callback: Callback<Any>? = null) {
        chatController?.refresh(callback)
    }

    object KB {

        @JvmStatic
        fun openArticle(articleId: Int) {
            chatController?.openArticle(articleId)
        }
    }

    @JvmOverloads
    @JvmStatic
    fun showNotification(
        message: RemoteMessage,
        backStackIntentsList: List<Intent>? = null
    ) {
        // Does nothing before setup; backStackIntentsList is passed to the facade unchanged.
        chatController?.handlePushMessage(message, backStackIntentsList)
    }

    private fun createNotificationChannel(context: Context) {
        // The channel id "com.synevik.sdk.ANDROID.customer" must stay fixed; changing it
        // creates a new channel and drops user-chosen notification settings.
        ContextUtils.createChannel(
            context,
            "com.synevik.sdk.ANDROID.customer",
            R.string.hc_notification_channel_text
        )
    }

    enum class State {
        IDLE, READY, LOADING, HIDDEN, ERROR_BLOCKED_USER, ERROR_INITIALIZATION, ERROR_UNKNOWN;

        /**
         * Exactly the three ERROR_ values count as errors; IDLE, LOADING and HIDDEN are neither
         * errors nor ready.
         */
        val isError: Boolean
            get() = this == ERROR_BLOCKED_USER || this == ERROR_INITIALIZATION || this == ERROR_UNKNOWN

        /**
         * Returns readable labels instead of enum names, e.g. ERROR_BLOCKED_USER prints "User is
         * blocked".
         */
        override fun toString(): String {
            return when (this) {
                IDLE -> "Idle"
                READY -> "Ready"
                LOADING -> "Loading"
                HIDDEN -> "Hidden"
                ERROR_BLOCKED_USER -> "User is blocked"
                ERROR_INITIALIZATION -> "Initialization error"
                ERROR_UNKNOWN -> "Error unknown"
            }
        }

        val isReady: Boolean
            get() = this == READY
    }

    internal enum class Event {
        FIRST_MESSAGE, SCREEN_CLOSED, SCREEN_OPENED, CHAT_CREATED, MESSAGE_SENDING, ON_IMAGE_URL, ON_FILE_URL, ON_ANY_OTHER_URL, ON_UNREAD_COUNT_CHANGED
    }

    internal enum class Screen {
        PRE_CHAT_FORM, CHAT, CHATS_LIST, IMAGE_PREVIEW, FILE_PICKER
    }

    @Deprecated("Will be removed soon", ReplaceWith("showNotification(remoteMessage)"))
    @JvmStatic
    fun addNotification(remoteMessage: RemoteMessage) {
        showNotification(remoteMessage)
    }

    @JvmStatic
    fun getUnreadChatsCount(callback: Callback<Int>) =
        chatController?.getUnreadCount(callback) ?: Unit

    @JvmStatic
    fun getTheme(): HCTheme {
        // With no facade, or a null theme from it, a default theme from an empty Builder is
        // returned.
        val theme = chatController?.getTheme()
        if (theme == null) {
            return HCTheme.Builder().build()
        }
        return theme
    }

    @JvmStatic
    fun getUser(): HCUser? = chatController?.getUser()
}
