/*
 * Shows a plain text chat message in an HCMessageView, chooses the incoming or outgoing theme by
 * the sender, and copies the text to the clipboard on a long press. bind configures the message
 * view first and then runs the base class bind. Taps on links, emails, code, images and video
 * previews inside the text go to a per-message listener, which forwards them to
 * MessageActionsListener with the message's trigger type and id. Emoji-only messages get no bubble
 * color.
 */
package com.synevik.library.holders

import android.view.View
import com.gapps.library.api.models.video.VideoPreviewModel
import com.synevik.library.R
import com.synevik.library.adapter.MessageActionsListener
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.holders2.BaseMessageViewHolder
import com.synevik.library.message.ChatMessage
import com.synevik.library.message.GroupPosition
import com.synevik.library.util.ContextUtils
import com.synevik.library.utils.views.messages.HCMessageView

internal class TextMessageViewHolder(
    view: View,
    chatAreaTheme: HCChatAreaTheme,
    listener: MessageActionsListener
) : BaseMessageViewHolder(view, chatAreaTheme, listener) {

    private val messageView: HCMessageView = view.findViewById(R.id.hc_text_group_chat_message)

    override fun bind(message: ChatMessage, showHeader: Boolean, position: GroupPosition) {
        messageView.apply {
            textListener = createTextListener(message)
            typeface = regularFont
            // The message theme is chosen by the inverse of isAgent, so agent and non-agent
            // messages are styled differently.
            setTheme(theme.getMessageTheme(context, !message.isAgent))
            maxWidth = userId ?: 0
            maxWidthPercent = 0.7f
            setParts(message.recipients)
        }
        // The message view is set up before the base bind runs.
        super.bind(message, showHeader, position)
        // Returning true even when the text is null consumes the long press, so nothing else
        // reacts to it.
        itemView.setOnLongClickListener {
            val text = message.text ?: return@setOnLongClickListener true
            ContextUtils.copyToClipboard(itemView.context, text)
            true
        }
    }

    /**
     * The whole bubble has no tap action; taps inside the text are handled by the text listener.
     */
    override fun onContentClick(message: ChatMessage?) {}

    override fun getBubbleColor(message: ChatMessage): Int {
        // Emoji-only messages are drawn without a bubble
        return if (messageView.isOnlyEmoji) 0 else super.getBubbleColor(message)
    }

    /**
     * The returned object captures this message, so each callback passes its trigger type and id,
     * which are null when the message has no trigger.
     */
    private fun createTextListener(message: ChatMessage): HCMessageView.TextListener {
        return object : HCMessageView.TextListener {

            override fun onMessageLongClick() {
                // A long click inside the text view is routed to the holder's own item click
                // handling.
                onItemClick()
            }

            override fun onLinkClick(phone: String) {
                listener.onFileAction(phone, message.trigger?.type, message.trigger?.id)
            }

            override fun onEmailClick(link: String) {
                listener.onLinkAction(link, message.trigger?.type, message.trigger?.id)
            }

            override fun onCodeClick(email: String) {
                listener.onAttachmentAction(email, message.trigger?.type, message.trigger?.id)
            }

            override fun onImageClick(imageUrl: String) {
                listener.onReplyAction(author?.displayName, imageUrl, message)
            }

            /**
             * A null preview model is ignored, so onMediaAction is never called with missing data.
             */
            override fun onVideoPreviewClick(model: VideoPreviewModel?) {
                if (model == null) return
                listener.onMediaAction(
                    model.url,
                    model.thumbnailUrl,
                    model.videoTitle,
                    model.videoHosting,
                    model.linkToPlay,
                    message.trigger?.type,
                    message.trigger?.id
                )
            }

            /**
             * The request is passed straight to the listener, which calls back with the preview
             * model.
             */
            override fun requestVideoPreview(url: String, callback: (VideoPreviewModel) -> Unit) {
                listener.onVideoPreview(url, callback)
            }

        }
    }

}
