/*
 * Watches an editable text and reports typing sessions and emptiness changes. Each edit cancels
 * and reposts an idle check. afterTextChanged reports typing at the start of a non-empty session
 * and again at a throttled rate. When the idle check finds no recent input, it ends the session
 * and reports not typing. Emptiness is reported only when the text switches between blank and
 * non-blank.
 */
package com.synevik.library.typing

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher

class TypingWatcher(
    private val idleDelay: Long = DEFAULT_IDLE_DELAY,
    private val throttleDelay: Long = DEFAULT_THROTTLE_DELAY,
    private val listener: TypingListener
) : TextWatcher {

    companion object {
        private const val DEFAULT_IDLE_DELAY = 1000L
        private const val DEFAULT_THROTTLE_DELAY = 2000L
    }

    interface TypingListener {
        fun onTypingChanged(typing: Boolean)
        fun onEmptyChanged(empty: Boolean)
    }

    /**
     * True from the first edit until the idle check ends the session.
     */
    private var sessionActive = false

    private var lastInputTime = 0L
    private var lastNotifyTime = 0L

    /**
     * Tracks whether the text is non-blank.
     */
    private var typing: Boolean = false

    init {
        // Reports empty(true) on creation, as typing starts false.
        listener.onEmptyChanged(!typing)
    }

    private val handler = Handler(Looper.getMainLooper())
    private val idleCheck = Runnable {
        // Uses a 500 ms margin. With idleDelay 1000, it fires only if more than 500 ms have passed
        // since the last input.
        if (System.currentTimeMillis() > lastInputTime + idleDelay - 500) {
            sessionActive = false
            listener.onTypingChanged(false)
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        handler.removeCallbacks(idleCheck)
    }

    override fun afterTextChanged(editable: Editable) {
        // A session that starts with empty text, such as a deletion, sends no true, yet the idle
        // check will still later report false.
        if (editable.toString().isNotEmpty() && !sessionActive) {
            listener.onTypingChanged(true)
        }
        // Resetting the clock at session start keeps the throttle check below from sending a
        // second true right away.
        if (!sessionActive) lastNotifyTime = System.currentTimeMillis()

        // With throttleDelay 2000, true is repeated at most about once every 1500 ms during a
        // session.
        if (System.currentTimeMillis() > lastNotifyTime + throttleDelay - 500) {
            lastNotifyTime = System.currentTimeMillis()
            listener.onTypingChanged(true)
        }

        sessionActive = true
        lastInputTime = System.currentTimeMillis()


        handler.postDelayed(idleCheck, idleDelay)

        if (editable.isBlank() && typing) {
            typing = false
            listener.onEmptyChanged(!typing)
        } else if (editable.isNotBlank() && !typing) {
            typing = true
            listener.onEmptyChanged(!typing)
        }
    }
}
