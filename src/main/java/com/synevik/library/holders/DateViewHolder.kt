/*
 * Renders a date or system-event row as a single styled text line. bind sets the font, asks
 * SystemMessageRenderer for the event text using the footer view's customer id and an avatar URL
 * from the listener, and then colors the text from the chat area theme.
 */
package com.synevik.library.holders

import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.adapter.MessageActionsListener
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.message.ChatMessage
import com.synevik.library.messages.SystemMessageRenderer
import com.synevik.library.util.ViewUtils

internal class DateViewHolder(
    view: View,
    private val chatAreaTheme: HCChatAreaTheme,
    private val listener: MessageActionsListener
) : RecyclerView.ViewHolder(view) {

    private val dateText: TextView = view.findViewById(R.id.hc_date_text)

    fun bind(message: ChatMessage) {
        with(dateText) {
            typeface = ResourcesCompat.getFont(itemView.context, R.font.avenir_regular)
            // participantId is null when createFooterView returns null.
            text = SystemMessageRenderer.renderChatEvent(
                context = itemView.context,
                event = message,
                participantId = listener.createFooterView()?.customerId,
                agentAvatarUrl = listener.createAvatarView(message.agentId)
            )
        }
        // The color is reapplied on every bind, so a recycled row always gets the theme's system
        // message color.
        applySystemMessageColor()
    }

    private fun applySystemMessageColor() {
        val color = chatAreaTheme.systemMessageColor
        dateText.setTextColor(ViewUtils.resolve(itemView, color))
    }

}
