/*
 * Shows a link preview card with the underlined link text, a thumbnail and a title. After the base
 * bind, the preview comes from links already stored on the message or is requested through
 * listener.onVideoPreview. The result is written back onto the message so later binds reuse it,
 * and it is drawn only if the holder still shows that message. Text colors depend on the base
 * class's side and pending state, and a tap sends the stored links to onMediaAction.
 */
package com.synevik.library.holders

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.synevik.library.R
import com.synevik.library.adapter.MessageActionsListener
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.holders2.BaseMessageViewHolder
import com.synevik.library.message.ChatMessage
import com.synevik.library.message.GroupPosition
import com.synevik.library.util.AvatarBitmapBuilder
import com.synevik.library.util.DimenUtils
import com.synevik.library.util.ViewUtils

internal class UrlPreviewViewHolder(
    view: View,
    chatAreaTheme: HCChatAreaTheme,
    listener: MessageActionsListener
) : BaseMessageViewHolder(view, chatAreaTheme, listener) {

    private val siteName: TextView = view.findViewById(R.id.hc_text_url_preview_site_name)
    private val imageUrlPreviewMain: AppCompatImageView = view.findViewById(R.id.hc_image)
    private val title: TextView = view.findViewById(R.id.hc_text_url_preview_title)
    private val titleContainer: View = view.findViewById(R.id.hc_title_container)
    private val videoData: View = view.findViewById(R.id.hc_video_data)

    override fun bind(message: ChatMessage, showHeader: Boolean, position: GroupPosition) {
        // The base bind runs first because the code below reads this.message, isLeftSide and
        // isPending from the base class.
        super.bind(message, showHeader, position)

        val text = message.text
        val links = this.message?.links

        // The underline spans the whole text; with null text the site name is cleared.
        siteName.text = text?.let {
            SpannableString(it).apply {
                setSpan(UnderlineSpan(), 0, it.length, 0)
            }
        }

        when {
            // Stored links skip the request entirely: their name and cdnName are passed as the
            // thumbnail and the title.
            links != null -> {
                showPreview(links.name, links.cdnName)
            }
            text != null -> {
                // The preview area stays hidden until the asynchronous result arrives.
                videoData.visibility = View.GONE
                // Resolve the preview once and cache it on the message
                val requested = this.message
                listener.onVideoPreview(text) {
                    requested?.links = ChatMessage.MessageLinks(
                        it.url,
                        it.thumbnailUrl,
                        it.videoTitle,
                        it.videoHosting,
                        it.linkToPlay
                    )
                    // If the row was recycled before the callback fired, for example rebound to
                    // message B while A's preview was loading, A still caches its links but B's
                    // row is not redrawn with A's preview.
                    if (this@UrlPreviewViewHolder.message === requested) {
                        showPreview(it.thumbnailUrl, it.videoTitle)
                    }
                }
            }
            else -> videoData.visibility = View.GONE
        }

        applyTextColors()
    }

    /**
     * Nothing happens until links have been stored on the bound message; the trigger type and id
     * come from the argument, not from this.message.
     */
    override fun onContentClick(message: ChatMessage?) {
        val links = this.message?.links ?: return
        listener.onMediaAction(
            links.originalName,
            links.name,
            links.cdnName,
            links.resourceType,
            links.fullUrl,
            message?.trigger?.type,
            message?.trigger?.id
        )
    }

    /**
     * Incoming messages use the theme's incoming colors unless they are pending, which uses
     * hc_main_dark. Outgoing messages use the outgoing colors whether or not they are pending.
     */
    private fun applyTextColors() {
        val linkColor = when {
            isLeftSide && !isPending -> theme.incomingBubbleLinkColor
            isLeftSide && isPending -> R.color.hc_main_dark
            else -> theme.outcomingBubbleLinkColor
        }
        siteName.setTextColor(ViewUtils.resolve(itemView, linkColor))

        val titleColor = when {
            isLeftSide && !isPending -> theme.incomingBubbleTextColor
            isLeftSide && isPending -> R.color.hc_main_dark
            else -> theme.outcomingBubbleTextColor
        }
        title.setTextColor(ViewUtils.resolve(itemView, titleColor))
    }

    private fun showPreview(thumbnailUrl: String?, videoTitle: String?) {
        // The title value "Not found" marks a missing preview, and a generated placeholder bitmap
        // is drawn instead of loading a thumbnail.
        if (videoTitle == "Not found") {
            // No preview available: draw a "404" placeholder instead
            val text = "404"
            val textColor = ViewUtils.resolve(itemView, R.color.hc_color_not_found_other)
            val bgColor = ViewUtils.resolve(itemView, android.R.color.black)
            val textSize = DimenUtils.dimenPx(itemView.context, R.dimen.hc_max_preview_elements_wight)
            val bitmap = AvatarBitmapBuilder.createBitmap(
                text,
                textColor,
                bgColor,
                textSize,
                DimenUtils.dimenPx(itemView.context, R.dimen.hc_video_preview_height)
            )
            imageUrlPreviewMain.setImageBitmap(bitmap)

            // The image width is fixed to the maximum message element width, and the height comes
            // from calculateHeight using the bitmap's dimensions and that width.
            val imageContainer = imageUrlPreviewMain.layoutParams
            val defaultWight: Int =
                DimenUtils.dimenPx(imageUrlPreviewMain.context, R.dimen.hc_max_message_elements_wight)

            imageContainer.height =
                AvatarBitmapBuilder.calculateHeight(bitmap.width, bitmap.height, defaultWight)
            imageContainer.width = defaultWight

            // The placeholder has no title, so the title container is hidden.
            titleContainer.visibility = View.GONE
        } else {
            title.text = videoTitle
            titleContainer.visibility = View.VISIBLE
            AvatarBitmapBuilder.loadImage(imageUrlPreviewMain, thumbnailUrl)
        }
        // Both branches end with the preview area shown, undoing the GONE set in bind.
        videoData.visibility = View.VISIBLE
    }

}
