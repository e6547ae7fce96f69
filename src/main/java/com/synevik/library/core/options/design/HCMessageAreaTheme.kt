/*
 * Holds the resource ids and button style for the message input area, created through a Builder or
 * the companion build block, which runs a lambda on a fresh Builder and then calls build().
 * Builder fields start at library defaults, and each setter overwrites one field and returns the
 * Builder for chaining. build() copies the fields positionally into the private constructor. Some
 * fields are renamed on the way, such as buttonBackgroundSelector becoming
 * buttonSendBackgroundSelector and inputOutlineColor becoming outlineColor.
 */
package com.synevik.library.core.options.design

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.synevik.library.R

class HCMessageAreaTheme private constructor(
    val buttonType: ButtonType,

    @ColorRes
    val buttonTextColor: Int,

    @DrawableRes
    val backgroundDrawableRes: Int?,

    @ColorRes
    val backgroundColor: Int,

    @DrawableRes
    val buttonSendBackgroundSelector: Int,

    @DrawableRes
    val buttonIcon: Int?,

    @DrawableRes
    val attachmentsIcon: Int,

    @ColorRes
    val inputFieldTextColor: Int,

    @ColorRes
    val inputFieldTextHintColor: Int,

    @ColorRes
    val messageMenuBackgroundColor: Int,

    @ColorRes
    val messageMenuTextColor: Int,

    @ColorRes
    val messageMenuIconColor: Int,

    @ColorRes
    val messageMenuSummaryTextColor: Int,

    @ColorRes
    val outlineColor: Int
) {
    /**
     * ICON is the Builder's default.
     */
    enum class ButtonType{
        TEXT, ICON
    }

    class Builder{
        @ColorRes
        var buttonTextColor = 0
            private set

        @DrawableRes
        var backgroundDrawableRes: Int? = null
            private set

        var buttonType = ButtonType.ICON
            private set

        @ColorRes
        var backgroundColor = R.color.hc_color_white
            private set

        @DrawableRes
        var buttonBackgroundSelector = R.drawable.bg_hc_selector_btn_send
            private set

        /**
         * Non-null in the Builder, so a built theme always has an icon here even though the
         * theme's field is nullable.
         */
        @DrawableRes
        var buttonIcon: Int = R.drawable.ic_hc_send
            private set

        @DrawableRes
        var attachmentsIcon = R.drawable.ic_hc_attach_file
            private set

        @ColorRes
        var inputFieldTextColor = R.color.hc_color_chats_text
            private set

        @ColorRes
        var inputFieldTextHintColor = R.color.hc_color_chats_text
            private set

        @ColorRes
        var messageMenuBackgroundColor = R.color.hc_color_white
            private set

        @ColorRes
        var messageMenuIconColor = R.color.hc_main_color
            private set

        @ColorRes
        var messageMenuTextColor = R.color.hc_color_chats_text
            private set

        @ColorRes
        var messageMenuSummaryTextColor = R.color.hc_color_chats_text
            private set

        @ColorRes
        var inputOutlineColor = R.color.hc_dialog_divider
            private set

        fun setBackgroundColor(@ColorRes backgroundColor: Int): Builder {
            this.backgroundColor = backgroundColor
            return this
        }

        fun setButtonSendBackgroundSelector(@DrawableRes buttonSendBackgroundSelector: Int): Builder {
            this.buttonBackgroundSelector = buttonSendBackgroundSelector
            return this
        }

        /**
         * Stores a color resource id in buttonTextColor; nothing here checks whether that id is a
         * color state list.
         */
        fun setButtonTextColorStateList(@ColorRes buttonTextColor: Int): Builder{
            this.buttonTextColor = buttonTextColor
            return this
        }

        fun setButtonIcon(@DrawableRes resource: Int): Builder{
            buttonIcon = resource
            return this
        }

        fun setButtonType(type: ButtonType): Builder{
            buttonType = type
            return this
        }

        fun setBackgroundDrawableRes(@DrawableRes resource: Int): Builder{
            backgroundDrawableRes = resource
            return this
        }

        fun setAttachmentsIcon(@DrawableRes resource: Int): Builder{
            attachmentsIcon = resource
            return this
        }

        fun setInputFieldTextColor(@ColorRes color: Int): Builder{
            inputFieldTextColor = color
            return this
        }

        fun setInputFieldTextHintColor(@ColorRes color: Int): Builder{
            inputFieldTextHintColor = color
            return this
        }

        fun setMessageMenuBackgroundColor(@ColorRes color: Int): Builder{
            messageMenuBackgroundColor = color
            return this
        }

        fun setMessageMenuIconColor(@ColorRes color: Int): Builder{
            messageMenuIconColor = color
            return this
        }

        fun setMessageMenuTextColor(@ColorRes color: Int): Builder{
            messageMenuTextColor = color
            return this
        }

        fun setMessageMenuSummaryTextColor(@ColorRes color: Int): Builder{
            messageMenuSummaryTextColor = color
            return this
        }

        fun setInputOutlineColor(@ColorRes color: Int): Builder{
            this.inputOutlineColor = color
            return this
        }

        fun build() = HCMessageAreaTheme(this)
    }

    /**
     * Arguments are positional and mostly Int, so they must follow the primary constructor's
     * order; a swap would still compile. For example, messageMenuTextColor comes before
     * messageMenuIconColor here, although the Builder declares them the other way round.
     */
    private constructor(builder: Builder): this(
        builder.buttonType,
        builder.buttonTextColor,
        builder.backgroundDrawableRes,
        builder.backgroundColor,
        builder.buttonBackgroundSelector,
        builder.buttonIcon,
        builder.attachmentsIcon,
        builder.inputFieldTextColor,
        builder.inputFieldTextHintColor,
        builder.messageMenuBackgroundColor,
        builder.messageMenuTextColor,
        builder.messageMenuIconColor,
        builder.messageMenuSummaryTextColor,
        builder.inputOutlineColor
    )

    /**
     * Example: build { setButtonType(ButtonType.TEXT) } returns a theme with a TEXT button and
     * every other field at its Builder default.
     */
    companion object{
        fun build(block: Builder.() -> Unit)
        = Builder().apply(block).build()
    }
}
