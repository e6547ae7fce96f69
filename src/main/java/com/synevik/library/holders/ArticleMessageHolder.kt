/*
 * Renders an article message as a themed title plus a tappable button inside a chat bubble. bind
 * lets the base holder do its shared setup first, then picks colors from the theme by whether the
 * agent sent the message, and builds the button background in code. Taps reach the listener only
 * through the button.
 */
package com.synevik.library.holders

import android.graphics.PorterDuff
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.emoji.widget.EmojiAppCompatTextView
import com.synevik.library.R
import com.synevik.library.adapter.MessageActionsListener
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.holders2.BaseMessageViewHolder
import com.synevik.library.message.ChatMessage
import com.synevik.library.message.GroupPosition
import com.synevik.library.util.ColorParser
import com.synevik.library.util.ContextUtils
import com.synevik.library.util.ViewUtils
import top.defaults.drawabletoolbox.DrawableBuilder

internal class ArticleMessageHolder(
    view: View,
    chatAreaTheme: HCChatAreaTheme,
    listener: MessageActionsListener
) : BaseMessageViewHolder(view, chatAreaTheme, listener) {

    private val titleView: EmojiAppCompatTextView = itemView.findViewById(R.id.hc_article_title)
    private val buttonView: View = itemView.findViewById(R.id.hc_article_button)
    private val buttonTextView: EmojiAppCompatTextView = itemView.findViewById(R.id.hc_article_button_text)
    private val buttonIconView: AppCompatImageView = itemView.findViewById(R.id.hc_article_button_icon)

    override fun bind(message: ChatMessage, isLast: Boolean, position: GroupPosition) {
        super.bind(message, isLast, position)
        val isIncoming = message.isAgent
        // Agent messages use the incoming text color; all other messages use the outgoing one.
        val textColor = if (isIncoming) {
            ViewUtils.resolveColor(itemView, theme.incomingBubbleTextColor)
        } else {
            ViewUtils.resolveColor(itemView, theme.outcomingBubbleTextColor)
        }

        titleView.run {
            setTextColor(textColor)
            text = message.text
        }
        // The button takes the bubble color of the opposite side, so an agent message gets the
        // outgoing bubble color and the button stands apart from its own bubble.
        val buttonBackgroundColor = if (isIncoming) {
            ViewUtils.resolveColor(itemView, theme.outcomingBubbleColor)
        } else {
            ViewUtils.resolveColor(itemView, theme.incomingBubbleColor)
        }
        // Text, icon tint and ripple all use a color picked to contrast with the button
        // background, so the label stays readable with any theme.
        val buttonForegroundColor = ColorParser.contrastColorFor(buttonBackgroundColor)


        buttonTextView.setTextColor(buttonForegroundColor)
        buttonIconView.setColorFilter(buttonForegroundColor, PorterDuff.Mode.SRC_IN)
        // The background is rebuilt on every bind, so a recycled view never keeps the colors of a
        // previous message.
        buttonView.background = DrawableBuilder()
            .rectangle()
            .cornerRadius(ContextUtils.dpToPx(context, 4))
            .solidColor(getBubbleColor(message))
            .solidColor(buttonBackgroundColor)
            .ripple()
            .rippleColor(buttonForegroundColor)
            .build()
        buttonView.setOnClickListener {
            listener.onMessageClick(message)
        }
    }

    /**
     * Left empty because the button's click listener already reports the message.
     */
    override fun onContentClick(msg: ChatMessage?) {}

}
