package com.synevik.library.core

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.RemoteInput
import com.synevik.library.messagesender.MessagesSender
import com.synevik.library.util.ContextUtils
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HcMessageSenderService : Service(), KoinComponent {
    val chatSender: MessagesSender by inject()

    companion object { const val HC_EXTRA_TEXT_REPLY = "HC_EXTRA_TEXT_REPLY" }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        // Only the inline-reply action is handled; every other intent, and the null one of a
        // sticky restart, falls through to the default start behaviour.
        if (intent != null && action == "hc_action_reply") {
            val reply = RemoteInput.getResultsFromIntent(intent)
            if (reply != null) {
                val text = reply.getString("HC_EXTRA_TEXT_REPLY")
                // A missing item id defaults to 0 and a missing broadcast flag to false.
                val itemId = intent.getIntExtra("HC_EXTRA_ITEM_ID", 0)
                val isBroadcast = intent.getBooleanExtra("HC_IS_BROADCAST", false)
                // A null reply text sends nothing and leaves the notification in place; the
                // notification is cancelled only after the text is handed to the sender.
                text?.let {
                    chatSender.sendMessageChunks(itemId, it, isBroadcast = isBroadcast)
                    baseContext?.let { context ->
                        ContextUtils.cancelNotification(context, itemId)
                    }
                }
            }
        }
        // Each start is handled at once, so the service stops when the last one is done.
        stopSelf(startId)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Dependencies resolve from the SDK's own Koin application, so initService must have run
     * before chatSender is first read.
     */
    override fun getKoin(): Koin = SyneVik.koinApp.koin

    override fun onBind(intent: Intent): IBinder? = null
}
