package com.synevik.library.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.util.Patterns
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.synevik.library.typing.MarkdownRenderer
import com.synevik.library.typing.PatternHighlighter
import com.synevik.library.typing.TextStyle
import java.util.regex.Pattern

internal object TextStyler {

    private val MENTION: Pattern = Pattern.compile("(?<![\\w@])@\\w+")

    /** Markdown rendered with the style; the caller's toString() gives the text without markup. */
    fun applyStyle(context: Context, style: TextStyle, text: String): CharSequence =
        MarkdownRenderer(context, style, text).rendered ?: text

    /**
     * Sets [text] and highlights links (tap opens them), e-mail addresses (tap starts a mail) and
     * @mentions in the style's colours.
     */
    fun setStyledText(textView: TextView, style: TextStyle, text: String?) {
        val context = textView.context
        textView.text = text ?: ""
        val highlighter = PatternHighlighter()
        style.linkColorRes?.let { res ->
            highlighter.addColorRule(Patterns.WEB_URL, ContextCompat.getColor(context, res),
                object : PatternHighlighter.ClickCallback {
                    override fun onMatch(text: String) {
                        val uri = if (text.contains("://")) text else "http://$text"
                        open(context, Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
                    }
                })
        }
        style.emailColorRes?.let { res ->
            highlighter.addColorRule(Patterns.EMAIL_ADDRESS, ContextCompat.getColor(context, res),
                object : PatternHighlighter.ClickCallback {
                    override fun onMatch(text: String) {
                        open(context, Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$text")))
                    }
                })
        }
        style.mentionColorRes?.let { res ->
            val color = ContextCompat.getColor(context, res)
            // the mention background is the colour resource at 20% alpha behind the text
            val background = style.mentionBackgroundRes
                ?.let { ColorUtils.setAlphaComponent(ContextCompat.getColor(context, it), 51) }
            highlighter.addRule(MENTION, object : PatternHighlighter.StyleSpec(color) {
                override fun applyStyle(paint: TextPaint) {
                    paint.color = color
                    if (background != null) paint.bgColor = background
                }
            }, null)
        }
        highlighter.applyTo(textView)
    }

    private fun open(context: Context, intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            // no app on the device handles this intent
        }
    }
}
