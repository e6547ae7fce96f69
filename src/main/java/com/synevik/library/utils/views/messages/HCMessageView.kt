/*
 * Renders a chat message as a vertical stack of child views, one for each embedded part: image and
 * video parts get their own child views, and every other part is rendered as markdown into a text
 * view. setParts does the work using the colours, typeface and text sizes already held in fields,
 * so setTheme and the attributes read at construction must be in place before it runs. onMeasure
 * caps the width at a fraction of maxWidth or of the screen width, and an emoji-only result from
 * the markdown renderer removes the container's padding. textListener is passed to each child when
 * it is created, so changing it later does not reach existing children.
 */
package com.synevik.library.utils.views.messages

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.gapps.library.api.models.video.VideoPreviewModel
import com.synevik.library.R
import com.synevik.library.message.MediaEmbed
import com.synevik.library.typing.MarkdownRenderer
import com.synevik.library.typing.TextStyle
import kotlin.math.roundToInt

class HCMessageView : LinearLayout {

    /**
     * Callbacks that child views send to the host; requestVideoPreview lets the host fetch preview
     * data and hand it back through onPreview.
     */
    interface TextListener {
        fun onMessageLongClick()
        fun onVideoPreviewClick(videoPreviewModel: VideoPreviewModel?)
        fun onImageClick(url: String)
        fun requestVideoPreview(videoPreviewUrl: String, onPreview: (VideoPreviewModel) -> Unit)
        fun onLinkClick(url: String)
        fun onEmailClick(url: String)
        fun onCodeClick(codeValue: String)
    }

    private var defaultTextSize: Int = 0
    private var defaultEmojiTextSize: Int = 0

    private var textSize: Float = 0f
    private var emojiTextSize: Float = 0f

    var typeface: Typeface? = null

    /**
     * Fraction applied to the resolved width cap in onMeasure; changing it remeasures and redraws.
     */
    var maxWidthPercent = MAX_WIDTH_PERCENT
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    /**
     * Base width that maxWidthPercent is applied to, not the final cap; 0 or less means the
     * display width is used, and a value of 900 caps the view at 600 pixels with the default
     * percent.
     */
    var maxWidth: Int = 0
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    var textListener: TextListener? = null
    /**
     * Set from the markdown renderer for each text part; each assignment also resets the padding
     * of the whole container.
     */
    var isOnlyEmoji: Boolean = false
        set(value) {
            field = value
            setPadding(value)
        }

    var colorText: Int = Color.BLACK
    var linkColor: Int = Color.BLACK
    var codeColor: Int = Color.BLACK
    var codeBgColor: Int = Color.BLACK
    var quoteBlockColor: Int = Color.BLACK

    /**
     * Emoji-only messages drop all padding; otherwise the top uses the small spacing and the other
     * three sides the large one.
     */
    private fun setPadding(isOnlyEmoji: Boolean) {
        if (isOnlyEmoji) {
            setPadding(0, 0, 0, 0)
        } else {
            setPadding(
                resources.getDimensionPixelSize(R.dimen.hc_large_text_space),
                resources.getDimensionPixelSize(R.dimen.hc_small_text_space),
                resources.getDimensionPixelSize(R.dimen.hc_large_text_space),
                resources.getDimensionPixelSize(R.dimen.hc_large_text_space)
            )
        }
    }

    /**
     * Every constructor forces vertical stacking and full-width, wrap-content layout params, then
     * loads text sizes and font.
     */
    constructor(context: Context) : super(context) {
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        orientation = VERTICAL
        layoutParams = params
        loadAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        orientation = VERTICAL
        layoutParams = params
        loadAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        orientation = VERTICAL
        layoutParams = params
        loadAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        orientation = VERTICAL
        layoutParams = params
        loadAttributes(context, attrs)
    }

    /**
     * Only the size is clamped and the parent's measure mode is kept, so a 1080-pixel AT_MOST spec
     * with a 720-pixel cap becomes 720 AT_MOST, while a 600-pixel spec passes through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = resolveMaxWidth(maxWidth)
        val specSize = MeasureSpec.getSize(widthMeasureSpec)
        val modifiedWidthMeasureSpec = if (maxWidth > 0 && specSize > maxWidth) {
            MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec))
        } else {
            widthMeasureSpec
        }
        super.onMeasure(modifiedWidthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Replaces all children with views built from parts; null or empty input leaves the view
     * empty.
     */
    fun setParts(parts: List<MediaEmbed>?) {
        removeAllViews()
        if (parts.isNullOrEmpty()) return
        parts.forEachIndexed { index, message ->
            val nextParagraph = parts.getOrNull(index + 1)?.paragraphType
            // For parts [text, image, text] the image gets wide spacing above, because it is a
            // non-text part after index 0, and below, because a text part follows; the last part
            // never gets the wide bottom margin.
            val needsWideBottomSpacing = nextParagraph?.isText() ?: false
            val needsWideTopSpacing = !message.paragraphType.isText() && index != 0
            when {
                message.paragraphType.isImage() -> addView(
                    ImageMessageView(
                        context,
                        message.value,
                        needsWideTopSpacing,
                        needsWideBottomSpacing,
                        textListener
                    )
                )
                message.paragraphType.isVideo() -> addView(
                    VideoMessageView(
                        context,
                        message.value,
                        needsWideTopSpacing,
                        needsWideBottomSpacing,
                        textSize,
                        typeface,
                        textListener
                    )
                )
                else -> {
                    val textStyle = TextStyle.TextStyleBuilder()
                        .setLinkColor(linkColor)
                        .setCodeColor(codeColor)
                        .setCodeBgColor(codeBgColor)
                        .setQuoteBlockColor(quoteBlockColor)
                        .setColorText(colorText)
                        .setLineSpacingMultiplier(2.5f)
                        .build()
                    val textMessageView = TextMessageView(context, typeface, textStyle, textListener)
                    addView(textMessageView)

                    val renderer =
                        MarkdownRenderer(context, textStyle, message.value, textMessageView.textView)
                    renderer.render()
                    // Overwritten by each text part, so after the loop it holds the last text
                    // part's result; the text size for this part is chosen from it immediately.
                    isOnlyEmoji = renderer.emojiOnly
                    textMessageView.textView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        if (isOnlyEmoji) emojiTextSize else textSize
                    )
                    textMessageView.setPadding()
                }
            }
        }
    }

    /**
     * Appends a plain text child without clearing existing children, and sets no text size itself,
     * so repeated calls stack up.
     */
    fun setText(text: CharSequence) {
        val textStyle = TextStyle.TextStyleBuilder()
            .setLinkColor(linkColor)
            .setCodeColor(codeColor)
            .setCodeBgColor(codeBgColor)
            .setQuoteBlockColor(quoteBlockColor)
            .setColorText(colorText)
            .setLineSpacingMultiplier(2.5f)
            .build()
        val view = TextMessageView(context, typeface, textStyle, textListener)
        view.textView.text = text
        addView(view)
    }

    /**
     * Only stores the colours; views already added keep their old style until setParts or setText
     * builds new ones.
     */
    fun setTheme(theme: ThemeColors) {
        colorText = theme.getColorText()
        linkColor = theme.getLinkColor()
        codeColor = theme.getCodeColor()
        codeBgColor = theme.getCodeBgColor()
        quoteBlockColor = theme.getQuoteBlockColor()
    }

    // Falls back to the screen width when no max width is set
    private fun resolveMaxWidth(maxWidth: Int): Int {
        // Starts from maxWidth when positive, otherwise from the display width in pixels.
        val halfWidth = maxWidth.takeIf { it > 0 } ?: kotlin.run {
            val size = Point()
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay
                .getSize(size)
            size.x
        }
        // With no maxWidth on a 1080-pixel-wide display and the default percent this gives 1080 *
        // 2/3 = 720.
        return (halfWidth * maxWidthPercent).roundToInt()
    }

    private fun loadAttributes(context: Context?, attrs: AttributeSet?) {
        context ?: return

        // Defaults are assigned first so the sizes are valid even when no attributes are supplied.
        defaultTextSize = resources.getDimensionPixelSize(R.dimen.hc_messages_text_size)
        defaultEmojiTextSize = resources.getDimensionPixelSize(R.dimen.hc_emoji_text_size)
        textSize = defaultTextSize.toFloat()
        emojiTextSize = defaultEmojiTextSize.toFloat()

        if (attrs != null) {
            val typedArray =
                context.theme.obtainStyledAttributes(attrs, R.styleable.HCMessageView, 0, 0)
            // Recycling in finally releases the TypedArray even if reading throws.
            try {
                readStyledAttributes(typedArray)
            } finally {
                typedArray.recycle()
            }
        }
    }

    private fun readStyledAttributes(typedArray: TypedArray) {
        textSize =
            typedArray.getDimensionPixelSize(R.styleable.HCMessageView_android_textSize, defaultTextSize)
                .toFloat()
        emojiTextSize =
            typedArray.getDimensionPixelSize(R.styleable.HCMessageView_hc_emojiTextSize, defaultEmojiTextSize)
                .toFloat()

        val fontFamilyId = typedArray.getResourceId(R.styleable.HCMessageView_android_fontFamily, 0)
        // A resource id of 0 means no font family was given, so any typeface already assigned is
        // kept.
        if (fontFamilyId != 0) {
            typeface = ResourcesCompat.getFont(context, fontFamilyId)
        }
    }

    /**
     * Holder for the five colours that setTheme copies into the view.
     */
    class ThemeColors(
        private val colorText: Int,
        private val linkColor: Int,
        private val codeColor: Int,
        private val codeBgColor: Int,
        private val quoteBlockColor: Int
    ) {

        fun getCodeBgColor(): Int {
            return codeBgColor
        }

        fun getCodeColor(): Int {
            return codeColor
        }

        fun getColorText(): Int {
            return colorText
        }

        fun getLinkColor(): Int {
            return linkColor
        }

        fun getQuoteBlockColor(): Int {
            return quoteBlockColor
        }
    }

    companion object {

        private const val MAX_WIDTH_PERCENT = 2f / 3f
    }
}
