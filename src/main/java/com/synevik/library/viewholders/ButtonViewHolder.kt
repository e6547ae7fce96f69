/*
 * Styles the pre-chat submit button from the theme and routes every tap to the listener's
 * onSubmit.
 */
package com.synevik.library.viewholders

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.prechat.PreChatAdapter.ItemActionListener
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.util.ColorParser
import com.synevik.library.util.ContextUtils
import com.synevik.library.util.ViewUtils

internal class ButtonViewHolder(
        itemView: View,
        private val theme: HCTheme
) : RecyclerView.ViewHolder(itemView) {

    fun bind(listener: ItemActionListener) {
        // The row's view must be an AppCompatButton, or this cast throws.
        val button: AppCompatButton = itemView as AppCompatButton

        when {
            // A custom main color tints the button's current background drawable; otherwise the
            // theme's selector resource replaces the background.
            theme.usesCustomMainColor() -> ViewUtils.tintDrawable(button.background.current, (itemView as AppCompatButton).context, theme.mainColor)
            else -> button.setBackgroundResource(theme.preChatTheme.buttonContinueBackgroundSelector)
        }

        // Both branches get text in the color that contrasts with the resolved main color.
        button.setTextColor(ColorParser.contrastColor(ContextUtils.getColor(button.context, theme.mainColor)))

        button.setOnClickListener { view -> onButtonClick(listener, view) }
    }

    private fun onButtonClick(listener: ItemActionListener, view: View) {
        listener.onSubmit()
    }
}
