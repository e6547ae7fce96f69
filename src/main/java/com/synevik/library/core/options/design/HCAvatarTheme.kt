/*
 * Holds the styling choices for avatars and is created only through Builder or the companion build
 * block, which runs the block on a fresh Builder and copies its fields into the private
 * constructor. Example: build { setUseDefaultAvatarColors(false) } yields a theme with that flag
 * false and every other field at its Builder default.
 */
package com.synevik.library.core.options.design

import androidx.annotation.ColorRes
import com.synevik.library.R

class HCAvatarTheme private constructor(
    var isCustomerAvatarVisible: Boolean,

    @ColorRes
    val avatarPlaceholderTextColor: Int?,

    @ColorRes
    val avatarPlaceholderBackgroundColor: Int?,

    val useDefaultAvatarColors: Boolean
) {

    class Builder{

        /**
         * The Builder has no setter for this, so it reaches every built theme as false; on the
         * theme it is a var and can be changed after build.
         */
        var isCustomerAvatarVisible = false
            private set

        @ColorRes
        var avatarPlaceholderTextColor: Int = R.color.hc_color_group_chat_text_me_link
            private set

        @ColorRes
        var avatarPlaceholderBackgroundColor: Int? = null
            private set

        var useDefaultAvatarColors: Boolean = true
            private set

        fun setPlaceholderBackgroundColor(@ColorRes color: Int): Builder {
            this.avatarPlaceholderBackgroundColor = color
            return this
        }

        fun setPlaceholderTextColor(@ColorRes color: Int): Builder {
            this.avatarPlaceholderTextColor = color
            return this
        }

        fun setUseDefaultAvatarColors(useDefaultAvatarColors: Boolean): Builder {
            this.useDefaultAvatarColors = useDefaultAvatarColors
            return this
        }

        fun build() = HCAvatarTheme(this)
    }

    /**
     * Arguments are positional and must follow the primary constructor's parameter order.
     */
    private constructor(builder: Builder): this(
        builder.isCustomerAvatarVisible,
        builder.avatarPlaceholderTextColor,
        builder.avatarPlaceholderBackgroundColor,
        builder.useDefaultAvatarColors
    )

    companion object{
        fun build(block: Builder.() -> Unit)
        = Builder().apply(block).build()
    }
}
