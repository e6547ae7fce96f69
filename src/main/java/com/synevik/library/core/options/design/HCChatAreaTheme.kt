/*
 * Holds the resource ids that style the chat message area, built through a Builder whose fields
 * start at library defaults and change only through chained setters. The companion build block
 * runs a lambda on a fresh Builder, and build() copies every field positionally into the private
 * constructor, so the theme's own properties are read-only vals. Colors stay unresolved resource
 * ids until getMessageTheme picks one of the paired incoming or outcoming sets and turns it into
 * an HCMessageView.ThemeColors through a Context.
 */
package com.synevik.library.core.options.design

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.synevik.library.R
import com.synevik.library.util.getColorInt
import com.synevik.library.utils.views.messages.HCMessageView

/**
 * Every Int here is a resource id, not a resolved color, so using one needs a Context; only
 * getMessageTheme does that resolution here.
 */
class HCChatAreaTheme private constructor(
    @ColorRes
    val backgroundColor: Int,

    @ColorRes
    val additionalMessagesBackgroundColor: Int,

    @ColorRes
    val incomingBubbleColor: Int,

    @ColorRes
    val outcomingBubbleColor: Int,

    @ColorRes
    val incomingBubbleTextColor: Int,

    @ColorRes
    val outcomingBubbleTextColor: Int,

    @ColorRes
    val incomingBubbleLinkColor: Int,

    @ColorRes
    val outcomingBubbleLinkColor: Int,

    @ColorRes
    val systemMessageColor: Int,

    @ColorRes
    val timeTextColor: Int,

    @ColorRes
    val progressViewsColor: Int,

    @ColorRes
    val fabDownBackgroundColor: Int,

    @DrawableRes
    val fabDownIconRes: Int,

    @DrawableRes
    val fabDownBatchBackgroundColor: Int,

    @ColorRes
    val fabDownTextColor: Int,

    @ColorRes
    val incomingFileTextColor: Int,

    @ColorRes
    val outcomingFileTextColor: Int,

    @ColorRes
    val incomingFileIconBackgroundColor: Int,

    @ColorRes
    val outcomingFileIconBackgroundColor: Int,

    @ColorRes
    val incomingMarkdownCodeBackgroundColor: Int,

    @ColorRes
    val outcomingMarkdownCodeBackgroundColor: Int,

    @ColorRes
    val incomingMarkdownCodeTextColor: Int,

    @ColorRes
    val outcomingMarkdownCodeTextColor: Int,

    @ColorRes
    val incomingBlockQuoteColor: Int,

    @ColorRes
    val outcomingBlockQuoteColor: Int,

    @ColorRes
    val authorNameColor: Int,

    val branding: Branding?,

    val avatarTheme: HCAvatarTheme?
) {

    /**
     * Each field can be read publicly but written only by its setter. Every setter overwrites the
     * field and returns this, so calling a setter twice keeps only the last value, and chains such
     * as setBackgroundColor(a).setTimeTextColor(b) work.
     */
    class Builder{
        @ColorRes
        var backgroundColor = R.color.hc_color_white
            private set

        @ColorRes
        var additionalMessagesBackgroundColor = R.color.hc_color_white
            private set

        @ColorRes
        var incomingBubbleColor = R.color.hc_color_chat_bubble_other
            private set

        /**
         * This default is the same resource as incomingBubbleLinkColor and fabDownBackgroundColor,
         * so editing that one resource changes all three unless they are set separately.
         */
        @ColorRes
        var outcomingBubbleColor = R.color.hc_main_color
            private set

        @ColorRes
        var incomingBubbleTextColor = R.color.hc_color_group_chat_text_other
            private set

        @ColorRes
        var outcomingBubbleTextColor = R.color.hc_color_group_chat_text_me
            private set

        @ColorRes
        var incomingBubbleLinkColor = R.color.hc_main_color
            private set

        /**
         * This resource is also the default for timeTextColor, progressViewsColor and both file
         * icon background colors, and for the avatar placeholder text color in HCAvatarTheme.
         */
        @ColorRes
        var outcomingBubbleLinkColor = R.color.hc_color_group_chat_text_me_link
            private set

        @ColorRes
        var systemMessageColor = R.color.hc_color_chats_text_hint
            private set

        @ColorRes
        var timeTextColor = R.color.hc_color_group_chat_text_me_link
            private set

        @ColorRes
        var incomingFileIconBackgroundColor = R.color.hc_color_group_chat_text_me_link
            private set

        @ColorRes
        var outcomingFileIconBackgroundColor = R.color.hc_color_group_chat_text_me_link
            private set

        @ColorRes
        var incomingFileTextColor = R.color.hc_color_group_chat_text_other
            private set

        @ColorRes
        var outcomingFileTextColor = R.color.hc_color_group_chat_text_other
            private set

        @ColorRes
        var incomingMarkdownCodeBackgroundColor = R.color.hc_color_chats_text_hint
            private set

        @ColorRes
        var outcomingMarkdownCodeBackgroundColor = R.color.hc_color_chats_text_hint
            private set

        @ColorRes
        var incomingMarkdownCodeTextColor = R.color.hc_color_group_chat_text_other
            private set

        @ColorRes
        var outcomingMarkdownCodeTextColor = R.color.hc_color_group_chat_text_other
            private set

        @ColorRes
        var incomingBlockQuoteColor = R.color.hc_color_group_chat_text_other
            private set

        @ColorRes
        var outcomingBlockQuoteColor = R.color.hc_color_group_chat_text_other
            private set

        @ColorRes
        var progressViewsColor = R.color.hc_color_group_chat_text_me_link
            private set

        @ColorRes
        var fabDownBackgroundColor = R.color.hc_main_color
            private set

        /**
         * The deprecated setters below still write these fab fields, and build() still passes them
         * into the theme.
         */
        @DrawableRes
        var fabDownIconRes = R.drawable.ic_hc_down
            private set

        /**
         * A drawable id, passed on as the theme's fabDownBatchBackgroundColor even though that
         * name says color.
         */
        @DrawableRes
        var fabDownBatchBackgroundRes = R.drawable.hc_bg_batch
            private set

        @ColorRes
        var fabDownTextColor = R.color.hc_color_white
            private set

        @ColorRes
        var authorNameColor = R.color.hc_color_group_chat_text_other
            private set

        /**
         * Stays null unless setBrandingType is called; that setter takes a non-null value, so once
         * set it cannot be cleared through the Builder.
         */
        var branding: Branding? = null
            private set

        /**
         * Each Builder starts with its own HCAvatarTheme made from an empty block, so every avatar
         * default applies. It becomes null only through setAvatarTheme(null).
         */
        var avatarTheme: HCAvatarTheme? = HCAvatarTheme.build {}
            private set

        fun setBackgroundColor(@ColorRes backgroundColor: Int): Builder {
            this.backgroundColor = backgroundColor
            return this
        }

        fun setAdditionalMessagesBackgroundColor(@ColorRes backgroundColor: Int): Builder{
            this.additionalMessagesBackgroundColor = backgroundColor
            return this
        }

        fun setIncomingBubbleColor(@ColorRes bubbleColor: Int): Builder{
            this.incomingBubbleColor = bubbleColor
            return this
        }

        fun setOutcomingBubbleColor(@ColorRes bubbleColor: Int): Builder{
            this.outcomingBubbleColor = bubbleColor
            return this
        }

        fun setIncomingBubbleTextColor(@ColorRes bubbleTextColor: Int): Builder{
            this.incomingBubbleTextColor = bubbleTextColor
            return this
        }

        fun setOutcomingBubbleTextColor(@ColorRes bubbleTextColor: Int): Builder{
            this.outcomingBubbleTextColor = bubbleTextColor
            return this
        }

        fun setIncomingBubbleLinkColor(@ColorRes bubbleLinkColor: Int): Builder {
            this.incomingBubbleLinkColor = bubbleLinkColor
            return this
        }

        fun setOutcomingBubbleLinkColor(@ColorRes bubbleLinkColor: Int): Builder {
            this.outcomingBubbleLinkColor = bubbleLinkColor
            return this
        }

        fun setSystemMessageColor(@ColorRes color: Int): Builder{
            this.systemMessageColor = color
            return this
        }

        fun setTimeTextColor(@ColorRes color: Int): Builder {
            this.timeTextColor = color
            return this
        }

        fun setOutcomingFileIconBackgroundColor(@ColorRes color: Int): Builder {
            this.outcomingFileIconBackgroundColor = color
            return this
        }

        fun setIncomingFileIconBackgroundColor(@ColorRes color: Int): Builder {
            this.incomingFileIconBackgroundColor = color
            return this
        }

        fun setIncomingFileTextColor(@ColorRes color: Int): Builder {
            this.incomingFileTextColor = color
            return this
        }

        fun setOutcomingFileTextColor(@ColorRes color: Int): Builder {
            this.outcomingFileTextColor = color
            return this
        }

        /**
         * The four code setters drop the word Markdown: this one writes
         * incomingMarkdownCodeBackgroundColor, and the others map the same way.
         */
        fun setIncomingCodeBackgroundColor(@ColorRes color: Int): Builder {
            this.incomingMarkdownCodeBackgroundColor = color
            return this
        }

        fun setOutcomingCodeBackgroundColor(@ColorRes color: Int): Builder {
            this.outcomingMarkdownCodeBackgroundColor = color
            return this
        }

        fun setIncomingCodeTextColor(@ColorRes color: Int): Builder {
            this.incomingMarkdownCodeTextColor = color
            return this
        }

        fun setOutcomingCodeTextColor(@ColorRes color: Int): Builder {
            this.outcomingMarkdownCodeTextColor = color
            return this
        }

        fun setIncomingBlockQuoteColor(@ColorRes color: Int): Builder {
            this.incomingBlockQuoteColor = color
            return this
        }

        fun setOutcomingBlockQuoteColor(@ColorRes color: Int): Builder {
            this.outcomingBlockQuoteColor = color
            return this
        }

        fun setAuthorNameColor(@ColorRes color: Int): Builder{
            this.authorNameColor = color
            return this
        }

        fun setProgressViewsColor(@ColorRes color: Int): Builder {
            this.progressViewsColor = color
            return this
        }

        @Suppress("UNUSED")
        fun setFabDownBackgroundColor(@ColorRes color: Int): Builder {
            this.fabDownBackgroundColor = color
            return this
        }

        /**
         * Still stores the value, which build() carries into the theme like any other field.
         */
        @Deprecated("Does not used anymore")
        @Suppress("UNUSED")
        fun setFabIconRes(@DrawableRes res: Int): Builder {
            fabDownIconRes = res
            return this
        }

        @Deprecated("Does not used anymore")
        @Suppress("UNUSED")
        fun setFabDownBatchBackgroundRes(@DrawableRes res: Int): Builder {
            fabDownBatchBackgroundRes = res
            return this
        }

        @Deprecated("Does not used anymore")
        @Suppress("UNUSED")
        fun setFabDownTextColor(@ColorRes color: Int): Builder {
            this.fabDownTextColor = color
            return this
        }

        @Suppress("UNUSED")
        fun setBrandingType(branding: Branding): Builder{
            this.branding = branding
            return this
        }

        /**
         * Accepts null, which leaves the built theme without an avatar theme.
         */
        @Suppress("UNUSED")
        fun setAvatarTheme(avatarTheme: HCAvatarTheme?): Builder{
            this.avatarTheme = avatarTheme
            return this
        }

        /**
         * Each call makes a new theme from the Builder's current values. The Int ids are copied,
         * so later setter calls do not alter a theme already built. The avatarTheme object is
         * shared by reference, so changing its isCustomerAvatarVisible is seen by every theme
         * holding it.
         */
        fun build() = HCChatAreaTheme(this)
    }

    enum class Branding {
        LIGHT, DARK
    }

    /**
     * Arguments are positional, and nearly all are Int, so swapping two lines would still compile
     * while silently exchanging colors. This list must follow the primary constructor's order, not
     * the Builder's field order. For example, progressViewsColor comes right after timeTextColor
     * here, although the Builder declares it much later.
     */
    private constructor(builder: Builder): this(
        builder.backgroundColor,
        builder.additionalMessagesBackgroundColor,
        builder.incomingBubbleColor,
        builder.outcomingBubbleColor,
        builder.incomingBubbleTextColor,
        builder.outcomingBubbleTextColor,
        builder.incomingBubbleLinkColor,
        builder.outcomingBubbleLinkColor,
        builder.systemMessageColor,
        builder.timeTextColor,
        builder.progressViewsColor,
        builder.fabDownBackgroundColor,
        builder.fabDownIconRes,
        builder.fabDownBatchBackgroundRes,
        builder.fabDownTextColor,
        builder.incomingFileTextColor,
        builder.outcomingFileTextColor,
        builder.incomingFileIconBackgroundColor,
        builder.outcomingFileIconBackgroundColor,
        builder.incomingMarkdownCodeBackgroundColor,
        builder.outcomingMarkdownCodeBackgroundColor,
        builder.incomingMarkdownCodeTextColor,
        builder.outcomingMarkdownCodeTextColor,
        builder.incomingBlockQuoteColor,
        builder.outcomingBlockQuoteColor,
        builder.authorNameColor,
        builder.branding,
        builder.avatarTheme
    )
    /**
     * Example: build { setTimeTextColor(id) } returns a theme with timeTextColor = id and every
     * other field at its Builder default. The setters' return values are ignored inside the block
     * because apply returns the Builder itself.
     */
    companion object{
        fun build(block: Builder.() -> Unit)
        = Builder().apply(block).build()
    }

    /**
     * Chooses each of the five colors from its incoming and outcoming pair: a true flag takes the
     * outcoming-named field of each pair, and false takes the incoming-named one. Each chosen id
     * goes through context.getColorInt, and the results fill colorText, linkColor, codeColor,
     * codeBgColor and quoteBlockColor. Bubble, file and author name colors are not part of the
     * result.
     */
    fun getMessageTheme(
        context: Context,
        isIncomingMessage: Boolean
    ) = HCMessageView.ThemeColors(
        colorText = context.getColorInt(
            if(isIncomingMessage)
                outcomingBubbleTextColor
            else
                incomingBubbleTextColor
        ),

        linkColor = context.getColorInt(
            if(isIncomingMessage)
                outcomingBubbleLinkColor
            else
                incomingBubbleLinkColor
        ),

        codeColor = context.getColorInt(
            if(isIncomingMessage)
                outcomingMarkdownCodeTextColor
            else
                incomingMarkdownCodeTextColor
        ),

        codeBgColor = context.getColorInt(
            if(isIncomingMessage)
                outcomingMarkdownCodeBackgroundColor
            else
                incomingMarkdownCodeBackgroundColor
        ),

        quoteBlockColor = context.getColorInt(
            if(isIncomingMessage)
                outcomingBlockQuoteColor
            else
                incomingBlockQuoteColor
        )
    )
}
