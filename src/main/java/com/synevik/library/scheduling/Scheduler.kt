/*
 * Collects read message ids per chat and reports each chat's batch once, delayMillis after the
 * last id queued for it, through a Handler on the main thread. A MessageBatch is both the stored
 * map entry and the posted Runnable. After reporting, it removes itself from pendingMessages.
 */
package com.synevik.library.scheduling

import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import com.synevik.library.logger.Logger

class Scheduler(
    private val delayMillis: Long = 300L,
    private val listener: SocketEventsListener
) {
    private val handler = Handler(Looper.getMainLooper())
    private val pendingMessages = SparseArray<MessageBatch>()

    /**
     * Lets a batch drop itself from the map once it has run; any exception from the removal is
     * swallowed.
     */
    private val removeCallback: (key: Int) -> Unit = { key: Int ->
        try {
            pendingMessages.remove(key)
        } catch (e: Exception) {}
    }

    fun enqueueMessage(chatId: Int, messageId: Int) {
        var pendingMessage = pendingMessages[chatId]

        if (pendingMessage == null) {
            pendingMessage = MessageBatch(
                chatId,
                listener,
                removeCallback
            )
            pendingMessages.put(chatId, pendingMessage)
        }

        pendingMessage.addMessageId(messageId)
        // Removing and reposting restarts the delay. Example: for chat 7, id 1 at 0 ms and id 2 at
        // 100 ms give one call at 400 ms with [1, 2].
        handler.removeCallbacks(pendingMessage)
        handler.postDelayed(pendingMessage, delayMillis)
    }

    class MessageBatch(
        private val chatId: Int,
        private val listener: SocketEventsListener,
        private val removeCallback: ((key: Int) -> Unit)
    ) : Runnable {
        private val messageIds = arrayListOf<Int>()

        fun addMessageId(messageId: Int) {
            messageIds.add(messageId)
        }

        override fun run() {
            listener.onMessagesRead(chatId, messageIds)
            // With the batch removed, the next id for this chat starts a new batch and a new
            // delay.
            removeCallback(chatId)
            Logger.log(TAG, "messagesSent: $chatId, ids: $messageIds")
        }
    }

    interface SocketEventsListener {
        fun onMessagesRead(chatId: Int, messageIds: List<Int>)
    }

    companion object {
        private const val TAG = "HCReadMessagesHandler"
    }
}
