/*
 * Subclasses LinkMovementMethod behind a private constructor, so every view gets the same instance
 * through getInstance.
 */
package com.synevik.library.typing

import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod

/** Delivers taps to the ClickableSpans PatternHighlighter sets; one shared instance. */
internal class ClickMovement private constructor() : LinkMovementMethod() {
    companion object {
        /**
         * The lazy delegate takes no lock, and the instance is built on the first getInstance
         * call.
         */
        private val instance by lazy(LazyThreadSafetyMode.NONE) { ClickMovement() }

        fun getInstance(): MovementMethod = instance
    }
}
