/*
 * Shows one image part inside a message: it resolves the image address, loads it into the inflated
 * layout, sizes itself to a fixed maximum width with margins chosen by its parent, and forwards
 * taps and long presses to the listener.
 */
package com.synevik.library.utils.views.messages

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.synevik.library.R
import com.synevik.library.binding.LayoutHcMsgImageBinding
import com.synevik.library.messages.MediaLinkUtils
import com.synevik.library.util.AvatarBitmapBuilder
import com.synevik.library.util.DimenUtils

internal class ImageMessageView(
    context: Context,
    private val image: String,
    private val wideTopSpacing: Boolean,
    private val wideBottomSpacing: Boolean,
    private val listener: HCMessageView.TextListener? = null
) : FrameLayout(context) {

    private val binding: LayoutHcMsgImageBinding =
        LayoutHcMsgImageBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        loadImage()
    }

    private fun loadImage() {
        // Extracts the image link from markdown image syntax, otherwise the raw value is used
        val url = try {
            MediaLinkUtils.findImageUrl(image)
        } catch (e: Exception) {
            // A null result or any exception falls back to the raw value, so the loader and the
            // click callback always get a non-null string.
            null
        } ?: image

        AvatarBitmapBuilder.loadImage(binding.image, url)

        val maxWidth = DimenUtils.getDimensionPixelSize(context, R.dimen.hc_max_message_elements_wight)
        val defaultSpacing = DimenUtils.getDimensionPixelSize(context, R.dimen.hc_default_text_space)
        val halfSpacing = DimenUtils.getDimensionPixelSize(context, R.dimen.hc_half_default_text_space)

        val params = LinearLayout.LayoutParams(
            maxWidth,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // The top margin is the full default space when wideTopSpacing is set and the
            // half-space dimension otherwise; the bottom is the full space or nothing.
            setMargins(
                0,
                if (wideTopSpacing) defaultSpacing else halfSpacing,
                0,
                if (wideBottomSpacing) defaultSpacing else 0
            )
        }
        layoutParams = params

        setOnClickListener { listener?.onImageClick(url) }
        // Returning true consumes the long press so it does not also count as a click.
        setOnLongClickListener {
            listener?.onMessageLongClick()
            true
        }
    }
}
