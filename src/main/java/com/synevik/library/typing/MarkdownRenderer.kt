/*
 * Renders Markdown through a Markwon instance that has theme colors, a Coil image loader and an
 * inline parser that turns known :code: tokens into emoji nodes. It also works out whether the
 * message is emoji only. Without a TextView, the text is rendered once at construction into
 * rendered. With a TextView, render() must be called to write the text into the view. While
 * Markwon visits emoji nodes, the visitor adjusts nodeCount, and emojiOnly is computed from that
 * count after each rendering, so it only means something once rendering has run.
 */
package com.synevik.library.typing

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.widget.TextView
import coil.Coil
import com.synevik.library.emoji.EmojiData
import com.synevik.library.emoji.EmojiUtils
import com.synevik.library.util.dpToPx
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.ImageSizeResolverDef
import io.noties.markwon.inlineparser.InlineProcessor
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin
import java.util.regex.Pattern
import org.commonmark.node.CustomNode
import org.commonmark.node.Image
import org.commonmark.node.Node
import org.commonmark.node.SoftLineBreak

/**
 * Replaces :emoji: codes with emoji text or a fallback image, and applies theme colors to
 * Markwon.
 */
class MarkdownRenderer(private val context: Context,
                       private val theme: TextStyle,
                       private val text: String? = null,
                       private val textView: TextView? = null) {
    /**
     * Net count of emoji nodes seen: +1 for an emoji node with no siblings and -1 for one beside
     * other nodes. It is never reset, so the counts from repeated renders add up.
     */
    private var nodeCount = 0

    var rendered: CharSequence? = null
        private set

    var emojiOnly = false
        private set

    init {
        if (textView == null) {
            buildMarkwon().let {
                rendered = if (text != null) it.toMarkdown(text) else null
                // Must come after toMarkdown, because the visitor updates nodeCount during
                // rendering.
                emojiOnly = computeEmojiOnly()
            }
        }
    }

    /**
     * When textView is null, this only rebuilds Markwon and recomputes emojiOnly; rendered keeps
     * the value set at construction.
     */
    fun render() {
        buildMarkwon().let {
            if (textView != null) {
                it.setMarkdown(textView, text ?: "")
            }
            emojiOnly = computeEmojiOnly()
        }
    }

    override fun toString(): String {
        return rendered?.toString() ?: text ?: ""
    }

    private fun buildMarkwon(): Markwon = Markwon.builder(context)
        .usePlugin(ThemePlugin(context, theme))
        .usePlugin(CoilLoaderPlugin.create(context, Coil.imageLoader(context)))
        .usePlugin(MarkwonInlineParserPlugin.create{
            it.addInlineProcessor(EmojiProcessor()).build()
        })
        .build()

    /**
     * Sets Markwon theme colors.
     */
    inner class ThemePlugin(
        private val context: Context,
        private val theme: TextStyle) : AbstractMarkwonPlugin() {

        override fun configureTheme(builder: MarkwonTheme.Builder) {
            builder
                .headingBreakHeight(0)
                .codeTextColor(theme.codeTextColor)
                .codeBackgroundColor(theme.codeBackgroundColor)
                .linkColor(theme.linkColor)
                .blockQuoteColor(theme.blockQuoteColor)
                .blockQuoteWidth(context.dpToPx(2))
        }

        override fun configureVisitor(builder: MarkwonVisitor.Builder) {
            // Forces a hard line break on each soft break, so single newlines in the source are
            // kept in the output.
            builder.on(SoftLineBreak::class.java) { visitor, _ ->
                visitor.forceNewLine()
            }
                .on(EmojiNode::class.java, EmojiNodeVisitor())
        }

        override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
        }
    }

    /**
     * Gives a fixed square bound of 22dp, using the system display density, which is read once on
     * first use without synchronisation.
     */
    class EmojiSizeResolver: ImageSizeResolverDef() {
        val density by lazy(LazyThreadSafetyMode.NONE) { Resources.getSystem().displayMetrics.density }
        override fun resolveImageSize(drawable: AsyncDrawable): Rect {
            val size = (22 * density).toInt()
            return Rect(0, 0, size, size)
        }
    }

    inner class EmojiNodeVisitor : MarkwonVisitor.NodeVisitor<EmojiNode> {
        override fun visit(visitor: MarkwonVisitor, node: EmojiNode) {
            // Unicode text is preferred. An emoji without unicode but with an imageUrl is drawn as
            // an image node, and otherwise nothing is emitted.
            node.emoji?.unicode.also {
                if (it != null) visitor.builder().append(it)
                else {
                    if (node.imageUrl != null) {
                        visitor.visit(node.toImage())
                    }
                }
            }
            if (node.next == null && node.previous == null) {
                //a node without siblings counts towards an emoji-only message.
                nodeCount++
            } else {
                //we have siblings nodes, meaning we have a mix of emoji nodes and text nodes, so
                //the message is not emoji-only.
                nodeCount--
            }
        }
    }

    inner class EmojiNode : CustomNode {
        private var code: String = ""
        var emoji: EmojiData? = null
            private set
        var imageUrl: String? = null
            private set
        private var altText: String? = null

        constructor(): super()

        constructor(code: String) : this() {
            this.code = code
            this.emoji = EmojiUtils.findByCode(code)
        }

        constructor(image: String, description: String) : this() {
            this.imageUrl = image
            this.altText = description
        }

        fun toImage(): Image = Image(imageUrl, altText)
    }

    inner class EmojiProcessor : InlineProcessor() {
        /**
         * Matches word characters, + and - between colons; for example, ":+1:" gives the code
         * "+1".
         */
        private val emojiPattern = Pattern.compile(":([\\w+-]+):")
        override fun specialCharacter(): Char = ':'
        protected override fun parse(): Node? {
            val code = match(emojiPattern)?.let {
                it.substring(1, it.length - 1)
            }
            // Returning null when the pattern does not match makes the parser keep the colon as
            // ordinary text.
            code ?: return null
            return if (EmojiUtils.isKnownCode(code)) {
                EmojiNode(code)
            } else {
                // Codes that EmojiUtils doesn't know are left as plain text.
                null
            }
        }
    }

    /**
     * Example: a paragraph holding only ":smile:" gives 1 (true), "hi :smile:" gives -1 (false),
     * and two adjacent emoji give -2 (false). A count of 0 means the counts cancelled or no emoji
     * node was counted, so the raw text is checked instead.
     */
    private fun computeEmojiOnly(): Boolean = when (nodeCount) {
        0 -> EmojiUtils.isOnlyEmoji(text)
        1 -> true
        else -> false
    }
}
