/*
 * Shows a file attachment as an extension badge, a name and a size, colored by whether the agent
 * sent it. bind relies on the loading base holder for the shared setup and then fills in only
 * these three views. A tap on the content hands the preview URL and file name to the listener,
 * unless the base holder reports a subscription.
 */
package com.synevik.library.holders

import android.view.View
import android.widget.TextView
import com.synevik.library.R
import com.synevik.library.adapter.MessageActionsListener
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.holders2.BaseLoadingViewHolder
import com.synevik.library.message.ChatMessage
import com.synevik.library.message.GroupPosition
import com.synevik.library.util.ViewUtils

internal class FileMessageHolder(
    view: View,
    chatAreaTheme: HCChatAreaTheme,
    listener: MessageActionsListener
) : BaseLoadingViewHolder(view, chatAreaTheme, listener) {
    private val sizeView = view.findViewById<TextView>(R.id.hc_file_size)
    private val nameView = view.findViewById<TextView>(R.id.hc_file_name)
    private val extensionView: TextView = view.findViewById(R.id.hc_file_d)

    override fun bind(message: ChatMessage, isLast: Boolean, position: GroupPosition) {
        super.bind(message, isLast, position)
        val file = message.file
        val incoming = message.isAgent
        val textColor = if (incoming) {
            ViewUtils.resolveColor(itemView, theme.incomingBubbleTextColor)
        } else {
            ViewUtils.resolveColor(itemView, theme.outcomingBubbleTextColor)
        }
        // The badge has its own background and text colors, separate from the bubble text color
        // used for name and size.
        val iconBackground = if (incoming) {
            ViewUtils.resolveColor(itemView, theme.incomingFileIconBackgroundColor)
        } else {
            ViewUtils.resolveColor(itemView, theme.outcomingFileIconBackgroundColor)
        }
        val fileTextColor = if (message.isAgent) {
            ViewUtils.resolveColor(itemView, theme.incomingFileTextColor)
        } else {
            ViewUtils.resolveColor(itemView, theme.outcomingFileTextColor)
        }
        extensionView.setBackgroundColor(iconBackground)
        extensionView.setTextColor(fileTextColor)
        nameView.setTextColor(textColor)
        sizeView.setTextColor(textColor)
        // A message without a file still binds: the views show the placeholders "?", "N/A" and
        // "0B" rather than keeping text from a recycled item.
        extensionView.text = file?.extension ?: "?"
        nameView.text = file?.name ?: "N/A"
        sizeView.text = file?.sizeFormatted ?: "0B"
    }

    override fun onContentClick(msg: ChatMessage?) {
        // While getIsSubscribed() is true, the tap is ignored.
        if (getIsSubscribed()) return
        listener.onTextAction(msg?.previewUrl, msg?.file?.name)
    }

}
