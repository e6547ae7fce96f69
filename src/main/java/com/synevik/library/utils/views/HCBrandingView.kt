/*
 * Shows a small centred branding image at half opacity and picks its light or dark variant from
 * the theme. The constructor makes the view fill its parent with left-to-right layout and adds a
 * 90 by 16 dp image. No image is set until setTheme is called.
 */
package com.synevik.library.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.synevik.library.R
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.util.ColorParser
import com.synevik.library.util.ContextUtils

class HCBrandingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val brandingImage: ImageView

    init {
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).apply {
            layoutDirection = FrameLayout.LAYOUT_DIRECTION_LTR
        }

        brandingImage = AppCompatImageView(context).also {
            it.layoutParams = FrameLayout.LayoutParams(
                ContextUtils.dipToPx(context, 90),
                ContextUtils.dipToPx(context, 16)
            ).apply {
                gravity = Gravity.CENTER
            }
            it.alpha = 0.5f
        }
        addView(brandingImage)
    }

    fun setTheme(theme: HCTheme) {
        val isDarkTheme = ColorParser.isDark(
            ContextUtils.resolveColor(
                context,
                theme.messageArea.backgroundColor
            )
        )

        // The light image is used whenever the message area background resolves to a dark colour,
        // even if the branding is not LIGHT. Only a light background with non-LIGHT branding gets
        // the dark image.
        if (isDarkTheme || theme.chatArea.branding == HCChatAreaTheme.Branding.LIGHT) {
            brandingImage.setImageResource(R.drawable.hc_branding_light)
        } else {
            brandingImage.setImageResource(R.drawable.hc_branding_dark)
        }
    }

}
