/*
 * Binds a picker-style form row. The resolved hint is shown as the field's text, the field and
 * indicator take their colors from the theme, and a tap hands the item's purpose to the listener's
 * onAction.
 */
package com.synevik.library.viewholders

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.prechat.PreChatAdapter.ItemActionListener
import com.synevik.library.binding.PickerFieldBinding
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.form.FormField
import com.synevik.library.util.ContextUtils
import com.synevik.library.util.ViewUtils

internal class OptionViewHolder(
        itemView: View,
        private val theme: HCTheme
) : RecyclerView.ViewHolder(itemView) {

    private val binding = PickerFieldBinding.bind(itemView)

    /**
     * Lets the caller overwrite the shown text after bind; passing null empties the field.
     */
    fun setText(text: String?) {
        binding.field.text = text
    }

    fun bind(item: FormField, listener: ItemActionListener) {
        val preChatTheme = theme.preChatTheme

        // A non-null position is a string resource id; null falls back to item.hint.
        val hint = when (val res = item.position) {
            null -> item.hint
            else -> binding.root.context.getString(res)
        }

        with(binding.field) {
            // The hint is set as real text, not as a hint, so it stays visible until setText
            // replaces it.
            setText(hint)
            setTextColor(ViewUtils.getColor(itemView, preChatTheme.inputFieldTextColor))
            setBackgroundResource(preChatTheme.inputFieldBackgroundDrawableRes)
            setHintTextColor(ViewUtils.getColor(itemView, preChatTheme.inputFieldTextHintColor))
            setOnClickListener { view -> onRowClick(listener, item, view) }
        }

        with(binding.pickerIndicator) {
            val tintColor = ContextUtils.getColor(binding.root.context, preChatTheme.inputFieldTextColor)
            // SRC_IN recolors the indicator icon to the input text color and keeps its shape.
            setColorFilter(PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN))
        }
    }

    private fun onRowClick(listener: ItemActionListener, item: FormField, view: View) {
        listener.onAction(item.purpose)
    }
}
