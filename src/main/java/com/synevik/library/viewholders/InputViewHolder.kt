/*
 * Binds one text field of the form. The FormField supplies the hint, keyboard type and required
 * marker, the theme supplies the colors, and every edit is sent to the listener together with the
 * field's key.
 */
package com.synevik.library.viewholders

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.prechat.PreChatAdapter.ItemActionListener
import com.synevik.library.binding.FieldWithRequiredIndicatorBinding
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.form.FormField
import com.synevik.library.util.ViewUtils

/**
 * Each bind replaces the field's InputTextWatcher, so a reused holder reports only the item it
 * shows now.
 */
internal class InputViewHolder(
        itemView: View,
        private val theme: HCTheme
) : RecyclerView.ViewHolder(itemView) {

    private val binding = FieldWithRequiredIndicatorBinding.bind(itemView)

    private var item: FormField? = null
    private var textWatcher: InputTextWatcher? = null

    fun bind(item: FormField, isLast: Boolean, listener: ItemActionListener) {
        this.item = item

        val preChatTheme = theme.preChatTheme

        // A non-null position is read as a string resource id; otherwise the item's own hint text
        // is used.
        val hint = when (val res = item.position) {
            null -> item.hint
            else -> binding.root.context.getString(res)
        }

        with(binding.field) {
            setHint(hint)

            // sortOrder, when set, becomes the input type; null means plain text.
            inputType = item.sortOrder ?: InputType.TYPE_CLASS_TEXT
            // The last field shows Done on the keyboard and earlier ones show Next.
            imeOptions = when (isLast) {
                true -> EditorInfo.IME_ACTION_DONE
                false -> EditorInfo.IME_ACTION_NEXT
            }

            setTextColor(ViewUtils.getColor(itemView, preChatTheme.inputFieldTextColor))
            setBackgroundResource(preChatTheme.inputFieldBackgroundDrawableRes)
            setHintTextColor(ViewUtils.getColor(itemView, preChatTheme.inputFieldTextHintColor))

            // Removing the old watcher must come before adding the new one, or a recycled field
            // would keep both and report each edit twice.
            removeTextChangedListener(textWatcher)
            textWatcher = InputTextWatcher(listener, item).also { addTextChangedListener(it) }
        }

        // GONE rather than INVISIBLE, so a field that isn't required leaves no space for the
        // marker.
        binding.requiredIndicator.visibility = when (val required = item.required) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    class InputTextWatcher(
            private val listener: ItemActionListener,
            private val item: FormField
    ) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Sends the full current text after each edit, or null when the editable is null.
            listener.onFieldTextChanged(item.key, s?.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
}
