package com.synevik.library.utils.views.messages

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.synevik.library.R
import com.synevik.library.typing.TextStyle

/** Child view for one text part of a message; MarkdownRenderer fills [textView]. */
internal class TextMessageView(
    context: Context,
    typeface: Typeface?,
    style: TextStyle,
    private val listener: HCMessageView.TextListener?
) : FrameLayout(context) {

    val textView = AppCompatTextView(context).apply {
        this.typeface = typeface
        setTextColor(style.textColor)
        setLinkTextColor(style.linkColor)
        // the style's spacing is extra space between lines, in dp
        setLineSpacing(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, style.lineSpacingMultiplier, resources.displayMetrics),
            1f
        )
        setOnLongClickListener {
            listener?.onMessageLongClick()
            true
        }
    }

    init {
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** Default text spacing at the sides, half of it above and below. */
    fun setPadding() {
        val spacing = resources.getDimensionPixelSize(R.dimen.hc_default_text_space)
        val half = resources.getDimensionPixelSize(R.dimen.hc_half_default_text_space)
        setPadding(spacing, half, spacing, half)
    }
}
