/*
 * Keeps how push notifications look as an immutable value, built only through Builder or the build
 * block because both constructors are private. build() copies the builder's values into the theme.
 * getNotificationTheme later uses a Context to turn the avatar colour resources into colour
 * values.
 */
package com.synevik.library.core.options.design

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.synevik.library.R

/**
 * Look of the push notifications: avatar placeholder colours, accent colour, small icon, the title
 * (string resource or text; the author's name when neither is set) and the "(n) " message counter.
 */
class HCNotificationsTheme private constructor(
    val avatarTheme: HCAvatarTheme?,

    @ColorInt
    val color: Int?,

    @DrawableRes
    val smallIcon: Int,

    @StringRes
    val channelTitleRes: Int?,

    val channelTitle: String?,

    val messagesCounterEnabled: Boolean
) {

    /** The avatar colours resolved to colour values for drawing a notification's avatar bitmap. */
    class NotificationTheme(
        @ColorInt val avatarTextColor: Int?,
        @ColorInt val avatarBackgroundColor: Int?,
        @ColorInt val color: Int?
    )

    /**
     * The avatar colours are resource ids and are resolved here; each stays null when the avatar
     * theme or that colour is missing. color is already a colour value and passes through
     * unchanged.
     */
    fun getNotificationTheme(context: Context): NotificationTheme = NotificationTheme(
        avatarTheme?.avatarPlaceholderTextColor?.let { ContextCompat.getColor(context, it) },
        avatarTheme?.avatarPlaceholderBackgroundColor?.let { ContextCompat.getColor(context, it) },
        color
    )

    class Builder {
        // Starts as an avatar theme built with no changes, so notifications have one unless the
        // app replaces it.
        var avatarTheme: HCAvatarTheme? = HCAvatarTheme.build {}
            private set

        @ColorInt
        var color: Int? = null
            private set

        @DrawableRes
        var smallIcon: Int = R.drawable.ic_hc_group
            private set

        @StringRes
        var channelTitleRes: Int? = null
            private set

        var channelTitle: String? = null
            private set

        var messagesCounterEnabled: Boolean = false
            private set

        fun setAvatarTheme(theme: HCAvatarTheme) = apply { avatarTheme = theme }

        fun setColor(@ColorInt color: Int) = apply { this.color = color }

        fun setSmallIcon(@DrawableRes icon: Int) = apply { smallIcon = icon }

        // The resource title and the text title fill separate fields, so setting one does not
        // clear the other.
        fun setChannelTitle(@StringRes title: Int) = apply { channelTitleRes = title }

        fun setChannelTitle(title: String) = apply { channelTitle = title }

        fun setMessagesCounterEnabled(enabled: Boolean) = apply { messagesCounterEnabled = enabled }

        fun build() = HCNotificationsTheme(this)
    }

    /**
     * Arguments are positional and follow the primary constructor's order. They are copied at
     * build time, so changing the builder afterwards leaves this theme unchanged.
     */
    private constructor(builder: Builder) : this(
        builder.avatarTheme,
        builder.color,
        builder.smallIcon,
        builder.channelTitleRes,
        builder.channelTitle,
        builder.messagesCounterEnabled
    )

    companion object {
        fun build(block: Builder.() -> Unit) = Builder().apply(block).build()
    }
}
