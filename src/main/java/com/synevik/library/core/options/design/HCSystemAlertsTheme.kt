/*
 * Keeps the colours of toasts, the welcome message and the dialogs as resource ids. Instances are
 * created only through Builder or the build block. Every colour has a library default, so an empty
 * block gives the stock look and no value is ever null.
 */
package com.synevik.library.core.options.design

import androidx.annotation.ColorRes
import com.synevik.library.R

/**
 * Colours (resource ids) of toasts, the welcome message and the dialogs.
 */
class HCSystemAlertsTheme private constructor(
    @ColorRes
    val toastsBackgroundColor: Int,

    @ColorRes
    val toastsTextColor: Int,

    @ColorRes
    val welcomeScreenBackgroundColor: Int,

    @ColorRes
    val welcomeScreenTextColor: Int,

    @ColorRes
    val warningHeaderColor: Int,

    @ColorRes
    val headerColor: Int,

    @ColorRes
    val backgroundColor: Int,

    @ColorRes
    val messageTextColor: Int,

    @ColorRes
    val acceptButtonTextColor: Int,

    @ColorRes
    val cancelButtonTextColor: Int
) {

    /**
     * The builder's property names differ from the theme's. The welcome message colours become
     * welcomeScreen properties, and the dialog colours drop "dialog": dialogBackgroundColor
     * becomes backgroundColor and dialogsHeaderColor becomes headerColor.
     */
    class Builder {
        @ColorRes
        var toastsBackgroundColor = R.color.hc_main_dark_op50
            private set

        @ColorRes
        var toastsTextColor = R.color.hc_color_white
            private set

        @ColorRes
        var welcomeMessageBackgroundColor = R.color.hc_color_white
            private set

        @ColorRes
        var welcomeMessageTextColor = R.color.hc_color_chats_text
            private set

        /**
         * Kept separate from dialogsHeaderColor, so warning headers and ordinary headers can have
         * different colours.
         */
        @ColorRes
        var warningDialogsHeaderColor = R.color.hc_color_bg_button_enabled_dark
            private set

        @ColorRes
        var dialogsHeaderColor = R.color.hc_main_color
            private set

        @ColorRes
        var dialogBackgroundColor = R.color.hc_color_white
            private set

        @ColorRes
        var dialogMessageTextColor = R.color.hc_main_dark
            private set

        @ColorRes
        var dialogAcceptButtonTextColor = R.color.hc_main_dark
            private set

        @ColorRes
        var dialogCancelButtonTextColor = R.color.hc_main_dark
            private set

        fun setToastsBackgroundColor(@ColorRes color: Int) = apply { toastsBackgroundColor = color }

        fun setToastsTextColor(@ColorRes color: Int) = apply { toastsTextColor = color }

        fun setWelcomeMessageBackgroundColor(@ColorRes color: Int) = apply { welcomeMessageBackgroundColor = color }

        fun setWelcomeMessageTextColor(@ColorRes color: Int) = apply { welcomeMessageTextColor = color }

        fun setWarningDialogsHeaderColor(@ColorRes color: Int) = apply { warningDialogsHeaderColor = color }

        fun setDialogsHeaderColor(@ColorRes color: Int) = apply { dialogsHeaderColor = color }

        fun setDialogBackgroundColor(@ColorRes color: Int) = apply { dialogBackgroundColor = color }

        fun setDialogMessageTextColor(@ColorRes color: Int) = apply { dialogMessageTextColor = color }

        fun setDialogAcceptButtonTextColor(@ColorRes color: Int) = apply { dialogAcceptButtonTextColor = color }

        fun setDialogCancelButtonTextColor(@ColorRes color: Int) = apply { dialogCancelButtonTextColor = color }

        fun build() = HCSystemAlertsTheme(this)
    }

    /**
     * Ten Ints are passed by position in the primary constructor's order, and this order is the
     * only link between the differently named builder and theme properties. Swapping two lines
     * still compiles but silently moves a colour to the wrong element.
     */
    private constructor(builder: Builder) : this(
        builder.toastsBackgroundColor,
        builder.toastsTextColor,
        builder.welcomeMessageBackgroundColor,
        builder.welcomeMessageTextColor,
        builder.warningDialogsHeaderColor,
        builder.dialogsHeaderColor,
        builder.dialogBackgroundColor,
        builder.dialogMessageTextColor,
        builder.dialogAcceptButtonTextColor,
        builder.dialogCancelButtonTextColor
    )

    companion object {
        // Runs the block on a fresh builder and builds at once; the builder is not kept, so the
        // theme cannot change afterwards.
        fun build(block: Builder.() -> Unit) = Builder().apply(block).build()
    }
}
