/*
 * Displays an image message and prefers a local file over the remote preview. bind passes
 * whichever source exists to AvatarBitmapBuilder.loadImage. A tap forwards the author name,
 * preview URL and message to the listener's reply action.
 */
package com.synevik.library.holders

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import coil.clear
import com.synevik.library.R
import com.synevik.library.adapter.MessageActionsListener
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.holders2.BaseLoadingViewHolder
import com.synevik.library.logger.Logger
import com.synevik.library.message.ChatMessage
import com.synevik.library.message.GroupPosition
import com.synevik.library.util.AvatarBitmapBuilder

internal class ImageMessageHolder(
    view: View,
    chatAreaTheme: HCChatAreaTheme,
    listener: MessageActionsListener
) : BaseLoadingViewHolder(view, chatAreaTheme, listener) {

    private val imageView: AppCompatImageView = itemView.findViewById(R.id.hc_image)

    override fun bind(message: ChatMessage, isLast: Boolean, position: GroupPosition) {
        super.bind(message, isLast, position)
        val url = message.previewUrl
        val filePath = message.filePath
        // A local file path wins over previewUrl, so an image picked on the device shows from its
        // URI even when a URL is also set.
        if (filePath != null) {
            AvatarBitmapBuilder.loadImage(
                imageView,
                filePath.uri.toString()
            )
        } else {
            if (url != null) {
                AvatarBitmapBuilder.loadImage(imageView, url)
            } else {
                // With no source at all, the view is emptied and Coil's pending request on it is
                // cleared, so a recycled view neither shows nor later receives an old image.
                imageView.setImageBitmap(null)
                imageView.clear()
            }
        }
    }

    override fun onContentClick(msg: ChatMessage?) {
        if (msg == null) {
            Logger.log("BaseHolder", "ImageHolder's message is null")
            return
        }
        listener.onReplyAction(author?.displayName, msg.previewUrl, msg)
    }
}
