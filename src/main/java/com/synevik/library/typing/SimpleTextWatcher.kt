/*
 * Implements every TextWatcher callback as a no-op, so subclasses such as DebounceTextWatcher
 * override only the ones they use.
 */
package com.synevik.library.typing

import android.text.Editable
import android.text.TextWatcher

/** A TextWatcher with empty callbacks; override the ones needed. */
open class SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {}
}
