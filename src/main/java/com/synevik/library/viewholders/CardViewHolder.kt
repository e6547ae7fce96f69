/*
 * Colors the welcome message card and its text from the pre-chat theme. The view binding is made
 * once per holder, and bind takes no item data.
 */
package com.synevik.library.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.binding.WelcomeMessageBinding
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.util.ViewUtils

class CardViewHolder(
        itemView: View,
        private val theme: HCTheme
) : RecyclerView.ViewHolder(itemView) {

    private val binding: WelcomeMessageBinding = WelcomeMessageBinding.bind(itemView)

    fun bind() {
        val preChatTheme = theme.preChatTheme

        with(binding.card) {
            setCardBackgroundColor(ViewUtils.getColor(itemView, preChatTheme.messageBackgroundColor))
        }
        with(binding.welcomeMessage) {
            setTextColor(ViewUtils.getColor(itemView, preChatTheme.messageTextColor))
        }
    }
}
