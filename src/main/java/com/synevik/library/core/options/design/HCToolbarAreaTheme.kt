/*
 * Describes the chat toolbar's look as an immutable value built only through Builder. Builder
 * fields start at library defaults and change through chained setters, and build copies them into
 * the theme. The companion build runs a configuration block over a fresh Builder.
 */
package com.synevik.library.core.options.design

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.synevik.library.R

/**
 * The primary constructor is private, so backgroundColor, statusBarColor and outlineColor, though
 * nullable here, always receive the builder's non-null values.
 */
class HCToolbarAreaTheme private constructor(
    @ColorRes val agentsTextColor: Int,
    val isVisible: Boolean,
    @ColorRes val backgroundColor: Int?,
    @DrawableRes val backButtonDrawableRes: Int,
    @DrawableRes val closeButtonDrawableRes: Int,
    @ColorRes val statusBarColor: Int?,
    @ColorRes val outlineColor: Int?,
    val isStatusBarLight: Boolean,
    val avatarTheme: HCAvatarTheme
) {

    private constructor(builder: Builder) : this(
        builder.agentsTextColor,
        builder.isVisible,
        builder.backgroundColor,
        builder.backButtonDrawableRes,
        builder.closeButtonDrawableRes,
        builder.statusBarColor,
        builder.outlineColor,
        builder.isStatusBarLight,
        builder.avatarTheme
    )

    /**
     * Fields are public to read but private to write, so the set methods are the only way to
     * change them.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    class Builder {

        @ColorRes
        var agentsTextColor: Int = R.color.hc_color_chats_text
            private set

        var isVisible: Boolean = true
            private set

        @ColorRes
        var backgroundColor: Int = R.color.hc_color_white
            private set

        @ColorRes
        var statusBarColor: Int = R.color.hc_color_white
            private set

        @ColorRes
        var outlineColor: Int = R.color.hc_color_white
            private set

        @DrawableRes
        var backButtonDrawableRes: Int = R.drawable.ic_hc_arrow_back
            private set

        @DrawableRes
        var closeButtonDrawableRes: Int = R.drawable.ic_hc_close
            private set

        var isStatusBarLight: Boolean = true
            private set

        // Each new Builder builds its own default avatar theme when created.
        var avatarTheme: HCAvatarTheme = HCAvatarTheme.Builder().build()
            private set

        // Snapshots the current values; later setter calls on this builder do not affect a theme
        // already built.
        fun build(): HCToolbarAreaTheme = HCToolbarAreaTheme(this)

        // Each setter returns this builder via apply, so calls chain, and a repeated call keeps
        // only the last value.
        fun setAgentsTextColor(@ColorRes color: Int) = apply {
            this.agentsTextColor = color
        }

        fun setVisible(visible: Boolean) = apply {
            isVisible = visible
        }

        fun setBackgroundColor(@ColorRes color: Int) = apply {
            backgroundColor = color
        }

        fun setStatusBarColor(@ColorRes color: Int) = apply {
            statusBarColor = color
        }

        fun setOutlineColor(@ColorRes color: Int) = apply {
            outlineColor = color
        }

        fun setBackButtonDrawableRes(@DrawableRes resource: Int) = apply {
            backButtonDrawableRes = resource
        }

        fun setCloseButtonDrawableRes(@DrawableRes resource: Int) = apply {
            closeButtonDrawableRes = resource
        }

        fun setStatusBarLight(value: Boolean) = apply {
            isStatusBarLight = value
        }

        fun setAvatarTheme(avatarTheme: HCAvatarTheme) = apply {
            this.avatarTheme = avatarTheme
        }

    }

    companion object {
        /**
         * Example: build { setVisible(false) } gives isVisible false with every other field at its
         * default, such as the arrow-back drawable for the back button.
         */
        inline fun build(block: Builder.() -> Unit): HCToolbarAreaTheme {
            return Builder().apply(block).build()
        }
    }
}
