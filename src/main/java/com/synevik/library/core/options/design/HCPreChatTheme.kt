/*
 * Keeps the pre-chat form's colours and drawables as resource ids, which callers resolve
 * themselves. Instances are created only through Builder or the build block. Every value has a
 * library default, so an empty block gives the stock look, and only gdprLinkTextColor may stay
 * null.
 */
package com.synevik.library.core.options.design

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.synevik.library.R

/**
 * Colours and drawables (resource ids) of the pre-chat form.
 */
class HCPreChatTheme private constructor(
    @ColorRes
    val backgroundColor: Int,

    @DrawableRes
    val buttonContinueBackgroundSelector: Int,

    @ColorRes
    val inputFieldTextColor: Int,

    @ColorRes
    val inputFieldTextHintColor: Int,

    @DrawableRes
    val inputFieldBackgroundDrawableRes: Int,

    @ColorRes
    val messageBackgroundColor: Int,

    @ColorRes
    val messageTextColor: Int,

    /** Null: GDPR links take the input field text colour. */
    @ColorRes
    val gdprLinkTextColor: Int?
) {

    /**
     * Setters return the builder so calls can chain; the properties can be read but can only be
     * changed through the setters.
     */
    class Builder {
        @ColorRes
        var backgroundColor = R.color.hc_color_white
            private set

        @DrawableRes
        var buttonContinueBackgroundSelector = R.drawable.btn_hc_rounded_default
            private set

        @ColorRes
        var inputFieldTextColor = R.color.hc_color_chats_text
            private set

        @ColorRes
        var inputFieldTextHintColor = R.color.hc_color_chats_text_hint
            private set

        @DrawableRes
        var inputFieldBackgroundDrawableRes = R.drawable.bg_hc_chat_field
            private set

        @ColorRes
        var messageBackgroundColor = R.color.hc_color_white
            private set

        @ColorRes
        var messageTextColor = R.color.hc_color_chats_text
            private set

        /**
         * Stays null unless setGdprLinkTextColor is called.
         */
        @ColorRes
        var gdprLinkTextColor: Int? = null
            private set

        fun setBackgroundColor(@ColorRes color: Int) = apply { backgroundColor = color }

        fun setButtonContinueBackgroundSelector(@DrawableRes selector: Int) = apply { buttonContinueBackgroundSelector = selector }

        fun setInputFieldTextColor(@ColorRes color: Int) = apply { inputFieldTextColor = color }

        fun setInputFieldTextHintColor(@ColorRes color: Int) = apply { inputFieldTextHintColor = color }

        fun setInputFieldBackgroundDrawableRes(@DrawableRes resource: Int) = apply { inputFieldBackgroundDrawableRes = resource }

        fun setMessageBackgroundColor(@ColorRes color: Int) = apply { messageBackgroundColor = color }

        fun setMessageTextColor(@ColorRes color: Int) = apply { messageTextColor = color }

        fun setGdprLinkTextColor(@ColorRes color: Int) = apply { gdprLinkTextColor = color }

        fun build() = HCPreChatTheme(this)
    }

    /**
     * Every value except the last is a plain Int passed by position. Swapping two lines here still
     * compiles but gives one element another's colour, so this order must match the primary
     * constructor's.
     */
    private constructor(builder: Builder) : this(
        builder.backgroundColor,
        builder.buttonContinueBackgroundSelector,
        builder.inputFieldTextColor,
        builder.inputFieldTextHintColor,
        builder.inputFieldBackgroundDrawableRes,
        builder.messageBackgroundColor,
        builder.messageTextColor,
        builder.gdprLinkTextColor
    )

    companion object {
        // Runs the block on a fresh builder and builds at once; for example, build {
        // setMessageTextColor(id) } keeps every other default.
        fun build(block: Builder.() -> Unit) = Builder().apply(block).build()
    }
}
