/*
 * Each edit cancels the pending run and posts a new one, so only a pause in the edits reaches
 * onChanged.
 */
package com.synevik.library.typing

import android.os.Handler
import android.os.Looper
import android.text.Editable

/** Runs [onChanged] on the main thread once the text has not changed for [delayMillis]. */
class DebounceTextWatcher(
    private val delayMillis: Long,
    private val onChanged: () -> Unit
) : SimpleTextWatcher() {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept as one Runnable instance, so removeCallbacks finds the copy posted earlier.
     */
    private val runnable = Runnable { onChanged() }

    override fun afterTextChanged(editable: Editable?) {
        // With a delay of 300 ms and edits at 0, 100 and 200 ms, the first two posts are removed
        // and onChanged runs once, at 500 ms.
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, delayMillis)
    }
}
