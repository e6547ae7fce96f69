/*
 * Shows a video part as a preview card: on creation it asks the listener for preview data, sizes
 * itself to a fixed width and the preview height with margins chosen by its parent, and styles the
 * title with the message's text size and typeface. When the listener delivers a preview, the model
 * is stored for later clicks and the card shows either the thumbnail with its title or a generated
 * "404" placeholder. Without a listener no preview is requested and the card keeps its layout
 * defaults.
 */
package com.synevik.library.utils.views.messages

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.gapps.library.api.models.video.VideoPreviewModel
import com.synevik.library.R
import com.synevik.library.binding.LayoutHcPartVideoBinding
import com.synevik.library.util.AvatarBitmapBuilder
import com.synevik.library.util.ContextUtils
import com.synevik.library.util.DimenUtils
import com.synevik.library.util.ViewUtils

class VideoMessageView(
    context: Context,
    private val videoUrl: String,
    private val wideTopSpacing: Boolean,
    private val wideBottomSpacing: Boolean,
    private val textSize: Float = 0f,
    private val typeface: Typeface? = null,
    private val listener: HCMessageView.TextListener? = null
) : FrameLayout(context) {

    private val binding = LayoutHcPartVideoBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Null until the listener's callback has run, so a click before then passes null to
     * onVideoPreviewClick.
     */
    var videoPreviewModel: VideoPreviewModel? = null

    init {
        initialize()
    }

    private fun initialize() {
        listener?.requestVideoPreview(videoUrl) { preview ->
            videoPreviewModel = preview
            // A preview whose title is exactly "Not found" is handled the same way as one with no
            // url.
            bindPreview(preview.url, preview.thumbnailUrl, preview.videoTitle, preview.videoTitle == "Not found")
        }

        val maxWidth = DimenUtils.getDimensionPixelSize(context, R.dimen.hc_max_message_elements_wight)
        val videoPreviewHeight = DimenUtils.getDimensionPixelSize(context, R.dimen.hc_video_preview_height)
        val defaultSpacing = DimenUtils.getDimensionPixelSize(context, R.dimen.hc_default_text_space)
        val halfSpacing = DimenUtils.getDimensionPixelSize(context, R.dimen.hc_half_default_text_space)

        val params = LinearLayout.LayoutParams(
            maxWidth,
            videoPreviewHeight
        ).apply {
            setMargins(
                0,
                if (wideTopSpacing) defaultSpacing else halfSpacing,
                0,
                if (wideBottomSpacing) defaultSpacing else 0
            )
        }
        layoutParams = params

        binding.textUrlPreviewTitle.apply {
            // A textSize of 0, the default, keeps the size set in the layout.
            if (this@VideoMessageView.textSize != 0f) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, this@VideoMessageView.textSize)
            }
            this@VideoMessageView.typeface?.let { setTypeface(it) }
        }

        setOnClickListener { listener?.onVideoPreviewClick(videoPreviewModel) }
        setOnLongClickListener {
            listener?.onMessageLongClick()
            true
        }
    }

    private fun bindPreview(previewImageUrl: String?, thumbnailUrl: String?, previewTitle: String?, isError: Boolean) {
        // Only the presence of previewImageUrl is checked here; the image shown in the success
        // branch is the thumbnail.
        if (isError || previewImageUrl == null) {
            val color = ContextUtils.getColor(context, R.color.hc_color_not_found_other)
            val textColor = ContextUtils.getColor(context, android.R.color.black)
            val maxWidth = DimenUtils.getDimensionPixelSize(context, R.dimen.hc_max_preview_elements_wight)
            val maxHeight = DimenUtils.getDimensionPixelSize(context, R.dimen.hc_video_preview_height)

            // The placeholder bitmap is built at the preview element maximum width and the video
            // preview height.
            AvatarBitmapBuilder.build("404", color, textColor, maxWidth, maxHeight)
                .let { binding.image.setImageBitmap(it) }
        } else {
            binding.textUrlPreviewTitle.apply {
                text = previewTitle
                // The title fades in over 200 ms only when it is not already visible; otherwise
                // just its text changes.
                if (visibility != VISIBLE) ViewUtils.fadeIn(this, 200L)
            }
            AvatarBitmapBuilder.loadImage(binding.image, thumbnailUrl)
        }
    }
}
