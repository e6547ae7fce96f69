/*
 * Both builders create the same immutable class through its private constructor, and each fills
 * only its own group of fields. A style from TextStyleBuilder has null resource fields. A style
 * from Builder carries fixed default colours.
 */
package com.synevik.library.typing

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes

/**
 * Colours for rendered message text. [TextStyleBuilder] takes resolved colours (markdown
 * rendering); [Builder] takes colour resources for the highlighted links, e-mails and mentions of
 * plain text, which TextStyler resolves against the view.
 */
class TextStyle private constructor(
    @ColorInt val textColor: Int,
    @ColorInt val linkColor: Int,
    @ColorInt val codeTextColor: Int,
    @ColorInt val codeBackgroundColor: Int,
    @ColorInt val blockQuoteColor: Int,
    val lineSpacingMultiplier: Float,
    @ColorRes val linkColorRes: Int?,
    @ColorRes val emailColorRes: Int?,
    @ColorRes val mentionColorRes: Int?,
    @ColorRes val mentionBackgroundRes: Int?
) {

    /**
     * Defaults are black text and code, blue links, a transparent code background, grey quotes and
     * single line spacing; any setter left uncalled keeps its default.
     */
    class TextStyleBuilder {
        private var textColor = Color.BLACK
        private var linkColor = Color.BLUE
        private var codeColor = Color.BLACK
        private var codeBgColor = Color.TRANSPARENT
        private var quoteBlockColor = Color.GRAY
        private var lineSpacingMultiplier = 1f

        /**
         * Each setter returns the builder through apply, so calls can be chained before build.
         */
        fun setColorText(@ColorInt color: Int) = apply { textColor = color }
        fun setLinkColor(@ColorInt color: Int) = apply { linkColor = color }
        fun setCodeColor(@ColorInt color: Int) = apply { codeColor = color }
        fun setCodeBgColor(@ColorInt color: Int) = apply { codeBgColor = color }
        fun setQuoteBlockColor(@ColorInt color: Int) = apply { quoteBlockColor = color }
        fun setLineSpacingMultiplier(multiplier: Float) = apply { lineSpacingMultiplier = multiplier }

        /**
         * The four resource fields are always null in a style built here.
         */
        fun build() = TextStyle(
            textColor, linkColor, codeColor, codeBgColor, quoteBlockColor, lineSpacingMultiplier,
            null, null, null, null
        )
    }

    class Builder {
        /**
         * Each stays null until its setter is called, and is passed to the style as it stands.
         */
        private var linkColor: Int? = null
        private var emailColor: Int? = null
        private var mentionColor: Int? = null
        private var mentionBackground: Int? = null

        fun setLinkColor(@ColorRes color: Int) = apply { linkColor = color }
        fun setEmailColor(@ColorRes color: Int) = apply { emailColor = color }
        fun setMentionColor(@ColorRes color: Int) = apply { mentionColor = color }
        fun setMentionBackground(@ColorRes color: Int) = apply { mentionBackground = color }

        /**
         * The colour fields get the same constants TextStyleBuilder starts with; only the
         * resources set above vary between styles built here.
         */
        fun build() = TextStyle(
            Color.BLACK, Color.BLUE, Color.BLACK, Color.TRANSPARENT, Color.GRAY, 1f,
            linkColor, emailColor, mentionColor, mentionBackground
        )
    }
}
