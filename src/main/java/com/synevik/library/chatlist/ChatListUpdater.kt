/*
 * Debounces chat updates per chat id before accepting or rejecting the chat. Each incoming chat or
 * message is folded into a PendingTask, keyed by chat id in a SparseArray, and that task is posted
 * to a Handler to run 500 ms later. When the task runs, it accepts the chat if its id is not in
 * the blocked set and then blocks that id, or rejects it otherwise, and then removes its own
 * entry. The public methods and the coroutine's accesses to this shared state synchronize on the
 * updater instance.
 */
package com.synevik.library.chatlist

import android.os.Handler
import android.util.SparseArray
import com.synevik.library.chat2.ChatItem
import com.synevik.library.message.ChatMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class ChatListUpdater(private val listener: ChatListener) : CoroutineScope {

    companion object {
        private const val CHAT_ACCEPT_LATENCY_MS = 500L
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    /**
     * Holds the blocked ids and the ids of accepted chats, since isAllowed is false for any
     * member.
     */
    private val chatIds: MutableSet<Int> by lazy { mutableSetOf<Int>() }
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so pending tasks run
     * on that thread.
     */
    private val handler = Handler()
    /**
     * Holds at most one pending task per chat id.
     */
    private val pendingTasks = SparseArray<PendingTask>()

    @Synchronized
    fun onMessage(message: ChatItem)
    {
        dispatch(null, message)
    }

    @Synchronized
    fun blockChats(chats: List<Int>) {
        chatIds.addAll(chats)
    }

    @Synchronized
    fun notifyChat(chat: ChatItem) {
        listener.deliverChat(chat)
    }

    @Synchronized
    fun clearBlocked() {
        chatIds.clear()
    }

    @Synchronized
    fun onChatReceived(chat: ChatItem) {
        // Both branches dispatch the chat as the primary update, so the blocked check that decides
        // the outcome happens again when the task runs.
        if (isAllowed(chat.chatId)) {
            scheduleTimeout(chat)
        } else {
            queueTimeout(chat)
        }
    }

    private fun queueTimeout(chat: ChatItem) {
        dispatch(chat, null)
    }

    private fun scheduleTimeout(chat: ChatItem) {
        dispatch(chat, null)
    }

    private fun isAllowed(chatId: Int): Boolean = !chatIds.contains(chatId)

    // Collects updates for a chat and delivers the merged result after a short delay
    private fun dispatch(primary: ChatItem?, secondary: ChatItem?) {
        // The primary item's id is used first; with neither item given, nothing is dispatched.
        val chatId = primary?.chatId ?: secondary?.chatId ?: return

        launch {
            // Only the lookup is locked, so the suspending loadChat below runs without holding the
            // monitor.
            var pending = synchronized(this@ChatListUpdater) { pendingTasks[chatId] }
            if (pending == null) {
                val baseChat = listener.loadChat(chatId) ?: primary
                pending = baseChat?.let {
                    PendingTask(it) { chat -> synchronized(this@ChatListUpdater) {
                        if (isAllowed(chat.chatId)) {
                            listener.onChatAccepted(chat)
                            // Blocking the accepted id makes a later task for the same chat be
                            // rejected.
                            chatIds.add(chat.chatId)
                        } else {
                            listener.onChatRejected(chat)
                        }

                        // Removing the entry makes the next update for this chat load a fresh base
                        // chat.
                        handler.removeCallbacks(pendingTasks[it.chatId])
                        pendingTasks.remove(it.chatId)
                    } }
                }
            }

            synchronized(this@ChatListUpdater) {
                // A task stored by another update while the chat was loading is reused.
                pending = pendingTasks[chatId] ?: pending
                if (primary != null) {
                    pending?.updateChat(primary)
                } else {
                    // A message-only update replaces just lastMessage on the pending chat.
                    secondary?.lastMessage?.let { pending?.onMessage(it) }
                }

                pendingTasks.put(chatId, pending)
                // Each update posts the task again with the 500 ms delay.
                handler.postDelayed(pending, CHAT_ACCEPT_LATENCY_MS)
            }
        }
    }

    inner class PendingTask(
        private var chatItem: ChatItem,
        private val callback: (ChatItem) -> Unit
    ) : Runnable {

        fun onMessage(message: ChatMessage) {
            this.chatItem.lastMessage = message
        }

        override fun run() {
            callback(chatItem)
        }

        fun updateChat(chat: ChatItem) {
            chatItem = chatItem.mergeFrom(chat)
        }
    }

    interface ChatListener {
        fun deliverChat(chat: ChatItem)
        fun onChatRejected(chat: ChatItem)
        fun onChatAccepted(chat: ChatItem)
        suspend fun loadChat(chatId: Int): ChatItem?
    }
}
