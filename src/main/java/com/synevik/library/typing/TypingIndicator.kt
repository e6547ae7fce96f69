/*
 * Keeps a list of users who are typing and turns it into a styled line of text for the listener.
 * Each typing event for a user schedules a removal Runnable on the main looper after delayMillis,
 * and a repeat event from that user pushes the removal back. The text is rebuilt from typingUsers
 * on every read of agentTypingText, and the listener receives it after each add and each removal.
 */
package com.synevik.library.typing

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.SparseArray
import androidx.annotation.PluralsRes
import com.synevik.library.R
import com.synevik.library.repository.models.socket.TypingUser
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class TypingIndicator(
    private val context: Context,
    private val listener: TypingTextListener,
    private val delayMillis: Long = DEFAULT_DELAY_MILLIS,
    private val color: Int? = null
) {

    companion object {
        private const val DEFAULT_DELAY_MILLIS = 2000L
    }

    interface TypingTextListener {
        fun onTypingTextChanged(text: SpannableString?)
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Keyed by user id. An entry means the user is in typingUsers and has a removal posted, or one
     * that cancelPendingRemovals has cancelled.
     */
    private val removers = SparseArray<Runnable>()
    private val typingUsers = ArrayList<TypingUser>()
    private val ignoredIds = ArrayList<Int>()
    /**
     * Only used to pick the lone-agent wording when exactly one user is typing.
     */
    var agentIds: List<Int> = ArrayList()

    private val pluralRes = R.plurals.hc_typing

    private inner class AgentTypingTextDelegate :
        ReadWriteProperty<Any?, SpannableString?> {

        private var cachedText: SpannableString? = null

        /**
         * Recomputed from the list on every read. For example, for the names "Ana Lee" and "Bo",
         * the loop builds "Ana, Bo " and then appends the plural string for quantity 2.
         */
        override fun getValue(thisRef: Any?, property: KProperty<*>): SpannableString? {
            if (typingUsers.isEmpty()) return null

            val text = if (
                typingUsers.size == 1 && agentIds.contains(typingUsers[0].id)
            ) {
                // Passes quantity 0 instead of the count, so a lone agent can get wording that
                // differs from the one-user form.
                getQuantityString(pluralRes, 0)
            } else {
                val sb = StringBuilder()
                typingUsers.indices.forEach { i ->
                    typingUsers[i].name.split(" ").firstOrNull()
                        ?.also { sb.append(it) }
                        ?.also {
                            if (i != typingUsers.size - 1) sb.append(",")
                        }
                        ?.also { sb.append(" ") }
                }
                sb.append(getQuantityString(pluralRes, typingUsers.size)).toString()
            }

            return SpannableString(text).apply {
                // When a color is given, the span covers the whole text.
                color?.let { setSpan(ForegroundColorSpan(it), 0, text.length, Spanned.SPAN_COMPOSING) }
            }.also {
                cachedText = it
            }
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: SpannableString?) {
            value?.apply {
                color?.let { setSpan(ForegroundColorSpan(it), 0, this.length, Spanned.SPAN_COMPOSING) }
            }
            cachedText = value
        }
    }

    private val agentTypingText by AgentTypingTextDelegate()

    private fun getQuantityString(@PluralsRes resId: Int, quantity: Int): String {
        return context.resources.getQuantityString(resId, quantity)
    }

    /**
     * Only cancels the posted runnables. The users stay in typingUsers and the removers entries
     * stay too, so a user is dropped only after typing again and letting the new delay run out.
     */
    fun cancelPendingRemovals() {
        for (i in 0 until removers.size()) {
            handler.removeCallbacks(removers.valueAt(i))
        }
    }

    fun onUserTyping(user: TypingUser?) {
        if (user == null || ignoredIds.isEmpty() || ignoredIds.contains(user.id)) return

        // The first event for an id creates a remover and adds the user. Later events only
        // reschedule it. For example, with a delay of 2000 and events at t=0 and t=1500, removal
        // happens at t=3500.
        when (val remover = removers[user.id]) {
            null -> TypingUserRemover(user).also { runnable ->
                removers.put(user.id, runnable)
                handler.postDelayed(runnable, delayMillis)
            }.also {
                typingUsers += user
            }
            else -> remover.also {
                handler.removeCallbacks(it)
                handler.postDelayed(it, delayMillis)
            }
        }

        // Called on every accepted event, even when the text has not changed.
        listener.onTypingTextChanged(agentTypingText)
    }

    /**
     * Ids are appended without deduplication.
     */
    fun addIgnoredIds(vararg ids: Int) {
        ignoredIds.addAll(ids.toList())
    }

    private inner class TypingUserRemover(
        private val user: TypingUser
    ) : Runnable {

        /**
         * Updates the list and the map before notifying, so the text excludes this user. If nobody
         * is left, the listener gets null.
         */
        override fun run() {
            typingUsers -= user
            removers.remove(user.id)
            listener.onTypingTextChanged(agentTypingText)
        }
    }
}
