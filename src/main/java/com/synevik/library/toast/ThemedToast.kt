/*
 * Shows a Toast with its own inflated layout that can be recolored. The layout is set as the toast
 * view in init, so the setText overrides write to its text view rather than the default toast
 * text. applyTheme tints the container and text from an optional ToastTheme.
 */
package com.synevik.library.toast

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import com.synevik.library.R
import com.synevik.library.binding.CustomToastBinding
import com.synevik.library.util.ColorParser

internal class ThemedToast(context: Context) : Toast(context) {

    /**
     * Either color may be null; applyTheme then falls back to a white background, or to a text
     * color derived from the background.
     */
    class ToastTheme(val backgroundColor: Int? = null, val textColor: Int? = null)

    private val binding = CustomToastBinding.inflate(LayoutInflater.from(context), null, false)

    init {
        view = binding.root
    }

    fun applyTheme(theme: ToastTheme) {
        // -1 is opaque white
        val containerColor = theme.backgroundColor ?: -1
        val textColor = theme.textColor ?: ColorParser.textColorFor(containerColor)
        binding.customToastText.run {
            typeface = ResourcesCompat.getFont(context, R.font.avenir_regular)
            setTextColor(textColor)
        }
        binding.container.background?.apply {
            // SRC_IN replaces the drawable's colors while keeping its shape; a container with no
            // background is left as it is.
            colorFilter = PorterDuffColorFilter(containerColor, PorterDuff.Mode.SRC_IN)
        }
    }

    override fun setText(resId: Int) {
        binding.customToastText.setText(resId)
    }

    override fun setText(s: CharSequence?) {
        binding.customToastText.text = s
    }
}
