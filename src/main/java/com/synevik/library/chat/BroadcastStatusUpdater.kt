/*
 * Writes a broadcast message's click, reply and open status to the repository on background
 * coroutines. TARGETED triggers go to the auto-message calls and MANUAL_CHAT to the manual ones,
 * while other types write nothing. Each call returns before its write runs, and failures are only
 * printed.
 */
package com.synevik.library.chat

import com.synevik.library.message.ChatMessage.MessageTrigger
import com.synevik.library.message.ChatMessage.MessageTrigger.TriggerType
import com.synevik.library.repository.Repository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class BroadcastStatusUpdater(
    private val repository: Repository,
    private val broadcastData: MessageTrigger,
    private val listener: StatusListener
) : CoroutineScope {

    /**
     * Holds a dispatcher but no Job, so every launch runs on the shared default pool and nothing
     * in this class cancels it.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    /**
     * Uses the type and id passed in rather than broadcastData; a null in either returns before
     * any coroutine starts.
     */
    fun markClicked(type: TriggerType?, id: Int?) {
        if (id == null) return
        if (type == null) return
        launch {
            try {
                when (type) {
                    TriggerType.TARGETED -> {
                        repository.setAutoMessageClicked(id)
                    }
                    TriggerType.MANUAL_CHAT -> {
                        repository.setManualMessageClicked(id)
                    }
                    else -> {}
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun markReplied() {
        launch {
            try {
                when (broadcastData.type) {
                    TriggerType.TARGETED -> {
                        repository.setAutoMessageReplied(broadcastData.id)
                    }
                    TriggerType.MANUAL_CHAT -> {
                        repository.setManualMessageReplied(broadcastData.id)
                    }
                    else -> {}
                }
                // Reached only after the write returns without throwing, and for other trigger
                // types too; it runs on a Default thread, not the main thread.
                listener.onFinished()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun markOpened() {
        launch {
            try {
                when (broadcastData.type) {
                    TriggerType.TARGETED -> {
                        repository.setAutoMessageOpened(broadcastData.id)
                    }
                    TriggerType.MANUAL_CHAT -> {
                        repository.setManualMessageOpened(broadcastData.id)
                    }
                    else -> {}
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    interface StatusListener {
        fun onFinished()
    }
}
