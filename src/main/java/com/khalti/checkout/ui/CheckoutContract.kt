/*
 * Declares the contract between checkout logic and its screen. The nested View exposes text and
 * state setters and getters, keyed maps of signals for input and values, request headers and
 * parameters, and dialogs whose answer comes back as a Boolean signal. The nested Callback is a
 * plain success/failure ActionCallback.
 */
package com.khalti.checkout.ui

import com.khalti.callbacks.ActionCallback
import com.khalti.signals.Signal

interface CheckoutContract {

    interface View {

        fun setTitle(title: String)

        fun getTitle(): String

        fun setTag(tag: String)

        fun getUrl(): String

        fun setMessage(message: String)

        fun setUrl(url: String)

        fun setHint(hint: String)

        fun setLabel(label: String)

        fun setCallback(callback: Callback?)

        /**
         * Map values are signals keyed by string, so callers can observe each entry separately.
         */
        fun getValues(): MutableMap<String, Signal<Any?>>

        fun getInputs(): MutableMap<String, Signal<CharSequence?>>

        fun resolve(tag: String): String

        fun getHeaders(): Map<String, String?>

        fun getParams(): Map<String, Any>

        fun putParam(key: String, value: String)

        fun setText(text: String)

        fun setVisible(hasVisibility: Boolean)

        fun setCancelable(isCancelable: Boolean)

        fun setEnabled(isEnabled: Boolean)

        fun setLoading(state: Boolean)

        fun isVisible() : Boolean

        fun isLoading() : Boolean

        /**
         * The Boolean result arrives through the returned signal, not as an immediate return
         * value.
         */
        fun showDialog(message: String, button: Boolean): Signal<Boolean>

        fun showMessageDialog(
            start: String, message: String, task: Boolean = false
        ): Signal<Boolean>

        fun start()

        fun stop()

        fun reset()

        fun show()

        fun hide()

        fun dismiss()
    }

    /**
     * Adds no members, so any ActionCallback implementation shape fits here.
     */
    interface Callback : ActionCallback
}
