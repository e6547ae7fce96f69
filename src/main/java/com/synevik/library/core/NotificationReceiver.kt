/*
 * Turns a push payload delivered by broadcast into a posted chat notification. onReceive loads the
 * theme from stored options and, only when the ordered-broadcast result code is RESULT_OK, builds
 * an avatar bitmap (from a loaded drawable or drawn from color and formatted name) and hands it to
 * postNotification. postNotification appends the message to the static pendingNotifications cache
 * keyed by notification id, builds the tap and reply intents, and renders every cached message for
 * that id as one notification. The notificationManager and theme fields are set in onReceive and
 * read by every later step, so those methods must run after it.
 */
package com.synevik.library.core

import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.SparseArray
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import androidx.core.app.TaskStackBuilder
import androidx.core.graphics.drawable.IconCompat
import com.google.gson.GsonBuilder
import com.synevik.library.R
import com.synevik.library.core.options.HCOptions
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.repository.models.push.HCPushDataModel
import com.synevik.library.ui.screens.main.SyneVikMainActivity
import com.synevik.library.util.AttachmentHelper
import com.synevik.library.util.AvatarBitmapBuilder
import com.synevik.library.util.ContextUtils
import com.synevik.library.util.NameFormatter
import com.synevik.library.utils.gson.LowercaseEnumTypeAdapterFactory

/**
 * When given, parentIntents become the back stack placed before the chat screen on tap, used only
 * when the payload has no chat URL.
 */
internal open class NotificationReceiver(
    private val parentIntents: List<Intent>? = null
) : BroadcastReceiver() {

    companion object {

        /**
         * Messages posted so far, keyed by notification id; it lives in the companion so each new
         * receiver instance still sees earlier messages and can stack them into one conversation.
         * A summary payload clears its id's list before adding itself.
         */
        val pendingNotifications = SparseArray<ArrayList<CachedMessage>>()
    }

    /**
     * The no-arg constructor leaves message null.
     */
    class CachedMessage() {
        var message: NotificationCompat.MessagingStyle.Message? = null
            private set

        constructor(
            context: Context,
            message: HCPushDataModel,
            avatar: Bitmap
        ) : this() {
            // The body passes through AttachmentHelper with the attachment type, and null text is
            // treated as empty; the timestamp is the time of receipt, and the sender Person
            // carries the avatar bitmap as its icon.
            this.message =
                NotificationCompat.MessagingStyle.Message(
                    AttachmentHelper.getAttachmentLabel(context, message.text ?: "", message.attachmentType),
                    System.currentTimeMillis(),
                    Person.Builder()
                        .setName(message.authorName)
                        .setIcon(IconCompat.createWithBitmap(avatar))
                        .build()
                )
        }
    }

    private lateinit var notificationManager: NotificationManager
    /**
     * Default theme used until onReceive replaces it with loadTheme's result.
     */
    private var theme: HCTheme = HCTheme.Builder(HCTheme.Type.DEFAULT).build()

    override fun onReceive(context: Context, intent: Intent) {
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // resultCode is the result left by earlier receivers of an ordered broadcast; anything
        // other than RESULT_OK suppresses the notification, though the theme is still loaded.
        val status = resultCode
        // A broadcast without the "data" parcelable returns before the theme is loaded.
        val data = intent.getParcelableExtra<HCPushDataModel>("data") ?: return

        theme = context.loadTheme()

        if (status == Activity.RESULT_OK) {
            showNotification(context, data)
        }
    }

    /**
     * Re-read on each access so it reflects the theme loaded in onReceive.
     */
    private val notificationsTheme get() = theme.notifications

    private fun showNotification(context: Context, data: HCPushDataModel) {
        // With an avatar URL, posting happens inside AvatarBitmapBuilder's callbacks rather than
        // here.
        if (data.avatarUrl != null) {
            loadAvatarAndNotify(context, data)
        } else {
            // The fallback avatar is drawn from the payload's hex color and formatted author name;
            // Color.parseColor throws IllegalArgumentException on a color string it cannot parse.
            val bitmap = AvatarBitmapBuilder.build(
                context,
                Color.parseColor(data.colorHex),
                NameFormatter.format(data.authorName, false),
                notificationsTheme.getNotificationTheme(context)
            )
            postNotification(context, bitmap, data, data.unreadCount)
        }
    }

    private fun loadAvatarAndNotify(context: Context, data: HCPushDataModel) {
        // The first callback draws the loaded drawable into the avatar; the second ignores its
        // drawable and draws the same fallback as showNotification, so each callback invocation
        // posts one notification.
        AvatarBitmapBuilder.load(
            context,
            data.avatarUrl,
            { drawable: Drawable ->
                val bitmap = AvatarBitmapBuilder.build(
                    context,
                    Color.parseColor(data.colorHex),
                    NameFormatter.format(data.authorName, false),
                    theme.notifications.getNotificationTheme(context),
                    drawable
                )
                postNotification(context, bitmap, data, data.unreadCount)
            },
            { drawable: Drawable? ->
                val bitmap = AvatarBitmapBuilder.build(
                    context,
                    Color.parseColor(data.colorHex),
                    NameFormatter.format(data.authorName, false),
                    theme.notifications.getNotificationTheme(context)
                )
                postNotification(context, bitmap, data, data.unreadCount)
            }
        )
    }

    private fun postNotification(
        context: Context,
        bitmap: Bitmap,
        data: HCPushDataModel,
        badgeNumber: Int
    ) {
        // summary notifications share one fixed id
        val notificationId = if (data.isSummary) 66895 else data.notificationId
        val isBroadcast = data.isBroadcast
        // Title precedence: string resource, then literal channelTitle, then author name; the
        // result can still be null, hence orEmpty below.
        val title = (notificationsTheme.channelTitleRes?.let {
            context.getString(it)
        } ?: notificationsTheme.channelTitle) ?: data.authorName

        // Reusing the id's existing list is what stacks messages, e.g. two payloads with
        // notificationId 7 leave a list of size 2 shown in one notification.
        val valueById = pendingNotifications[notificationId] ?: arrayListOf()
        // A summary starts its id's list afresh, so it shows only itself.
        if (data.isSummary) {
            valueById.clear()
            pendingNotifications.remove(notificationId)
        }
        valueById.add(CachedMessage(context, data, bitmap))
        // put stores a newly created list; for an existing one it re-stores the same list.
        pendingNotifications.put(notificationId, valueById)

        val contentIntent = createContentIntent(context, notificationId, isBroadcast, data.chatUrl)
        // Without hasReply there is no reply PendingIntent, which also makes buildNotification
        // pick BigTextStyle instead of MessagingStyle.
        val replyPendingIntent = if (data.hasReply) {
            createReplyIntent(context, notificationId, isBroadcast)
        } else {
            null
        }
        // Decides whether buildTitle prefixes the cached-message count; true only when the counter
        // is enabled and replies are allowed.
        val postNotification = notificationsTheme.messagesCounterEnabled && data.hasReply

        // Title example: counter enabled, reply allowed, three cached messages and title "Support"
        // give "(3) Support".
        val notification = buildNotification(
            context = context,
            text = data.text ?: "",
            avatar = bitmap,
            contentIntent = contentIntent,
            replyIntent = replyPendingIntent,
            title = buildTitle(postNotification, valueById.size, title.orEmpty()),
            cachedMessages = valueById,
            badgeNumber = badgeNumber
        ).build()

        // Notifying again with the same id replaces the earlier notification, which is how stacked
        // messages appear as one.
        notificationManager.notify(notificationId, notification)
    }

    /**
     * Using the notification id as request code gives each conversation its own PendingIntent, and
     * FLAG_UPDATE_CURRENT refreshes the extras of an existing one with the same id.
     */
    private fun createReplyIntent(context: Context, notificationId: Int, isBroadcast: Boolean): PendingIntent {
        val replyIntent = Intent(context, HcMessageSenderService::class.java)
        replyIntent.action = "hc_action_reply"
        replyIntent.putExtra("HC_EXTRA_ITEM_ID", notificationId)
        replyIntent.putExtra("HC_IS_BROADCAST", isBroadcast)
        return PendingIntent.getService(context, notificationId, replyIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createChatIntent(context: Context, notificationId: Int, isBroadcast: Boolean): Intent {
        val intent = SyneVikMainActivity.createIntent(context)
        intent.putExtra("id", notificationId)
        intent.putExtra("isBroadcast", isBroadcast)
        // NEW_TASK is needed because a receiver has no activity context; CLEAR_TOP closes
        // activities above an already running main activity instead of stacking another.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

        intent.action = Intent.ACTION_VIEW
        return intent
    }

    /**
     * Called only with a non-null chat URL.
     */
    private fun createViewIntent(url: String?): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse(url))
    }

    private fun createContentIntent(
        context: Context,
        notificationId: Int,
        isBroadcast: Boolean,
        chatUrl: String?
    ): PendingIntent {
        val chatIntent = createChatIntent(context, notificationId, isBroadcast)

        // Order of choice: a chat URL opens as ACTION_VIEW of that URL with request code 66895
        // (the same value as the summary id) regardless of notification id; otherwise parent
        // intents build a back stack ending at the chat screen; otherwise the chat screen alone
        // with the notification id as request code.
        return (chatUrl?.let {
            getDefaultPendingIntent(context, 66895, createViewIntent(it))
        }
            ?: parentIntents?.let {
                TaskStackBuilder.create(context).apply {
                    for (i in parentIntents) {
                        addNextIntent(i)
                    }
                    addNextIntent(chatIntent)
                }.run {
                    getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
                }
            }
            ?: getDefaultPendingIntent(context, notificationId, chatIntent))
    }

    private fun getDefaultPendingIntent(context: Context, requestCode: Int, chatIntent: Intent): PendingIntent =
        PendingIntent.getActivity(context, requestCode, chatIntent, PendingIntent.FLAG_UPDATE_CURRENT)

    private fun buildNotification(
        context: Context,
        text: String,
        avatar: Bitmap,
        contentIntent: PendingIntent,
        replyIntent: PendingIntent?,
        title: StringBuilder,
        cachedMessages: List<CachedMessage>,
        badgeNumber: Int
    ): NotificationCompat.Builder {
        // With a reply intent, MessagingStyle with "You" as the user name lists every cached
        // message; without one, BigTextStyle shows only the first cached message as summary text.
        val style = if (replyIntent != null) {
            NotificationCompat.MessagingStyle("You").also {
                for (cachedMessage in cachedMessages) {
                    it.addMessage(cachedMessage.message)
                }
                it.conversationTitle = title
            }
        } else {
            NotificationCompat.BigTextStyle().also {
                it.setBigContentTitle(title)
                it.setSummaryText(cachedMessages.firstOrNull()?.message?.text?.toString() ?: "")
            }
        }

        val theme = notificationsTheme
        // the badge number is only shown when no other notification is active
        val canShowBadge = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notificationManager.activeNotifications.isEmpty()
        } else {
            // Below API 23 activeNotifications is unavailable, so the number is always 0.
            false
        }
        // A custom main color on the loaded theme wins over the notifications theme color, and
        // with neither the accent is gray.
        val accentColor = if (this.theme.usesCustomMainColor()) {
            ContextUtils.resolveColor(context, this.theme.mainColor)
        } else {
            theme.color ?: Color.GRAY
        }
        // On API 26+ the notification appears only if a channel with this fixed id has been
        // created; every notification joins the same group.
        val notificationBuilder = NotificationCompat.Builder(context, "com.synevik.sdk.ANDROID.customer")
            .setContentTitle(title.toString())
            .setContentText(text)
            .setColor(accentColor)
            .setSmallIcon(theme.smallIcon)
            .setLargeIcon(avatar)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .setStyle(style)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
            .setNumber(if (canShowBadge) badgeNumber else 0)
            .setGroup("key")

        // The reply action is added only when a reply intent exists; the typed text arrives in the
        // service under the HC_EXTRA_TEXT_REPLY key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && replyIntent != null) {
            val remoteInput = RemoteInput.Builder(HcMessageSenderService.HC_EXTRA_TEXT_REPLY)
                .setLabel(context.getString(R.string.hc_message_hint))
                .build()
            notificationBuilder.addAction(
                NotificationCompat
                    .Action
                    .Builder(
                        R.drawable.ic_hc_send,
                        context.getString(R.string.hc_message_reply),
                        replyIntent
                    )
                    .addRemoteInput(remoteInput)
                    .build()
            )
        }

        return notificationBuilder
    }

    /**
     * A missing "options_data" entry gives a null string, for which Gson returns null, so the
     * default theme is kept; any parse exception keeps it as well.
     */
    private fun Context.loadTheme(): HCTheme {
        val prefs = getSharedPreferences("hc.sdk.settings", Context.MODE_PRIVATE)
        val json = prefs.getString("options_data", null)

        var theme = HCTheme.Builder(HCTheme.Type.DEFAULT).build()

        try {
            val gson = GsonBuilder()
                .registerTypeAdapterFactory(LowercaseEnumTypeAdapterFactory())
                .create()

            val options = gson.fromJson(json, HCOptions::class.java)
            theme = options?.theme ?: theme
        } catch (e: Exception) {
            // unreadable options keep the default theme
        }

        return theme
    }

    /**
     * Returns a StringBuilder; with showUnreadCount false the result is just the title, e.g.
     * "Support".
     */
    private fun buildTitle(
        showUnreadCount: Boolean,
        size: Int,
        title: String
    ) = StringBuilder().apply {
        if (showUnreadCount) {
            append("(")
            append(size)
            append(") ")
        }
        append(title)
    }
}
