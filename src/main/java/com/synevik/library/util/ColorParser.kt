package com.synevik.library.util

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

/**
 * Colour decisions on resolved colour ints: light or dark, and the text or icon colour that stays
 * readable on a given background.
 */
internal object ColorParser {

    private const val DARK_TEXT = 0xDE000000.toInt()   // black at 87%
    private const val DARK_ICON = 0x8A000000.toInt()   // black at 54%

    /** "#RRGGBB", "#AARRGGBB" or the same without '#'; null when the text is no colour. */
    @ColorInt
    fun parse(color: String): Int? = try {
        Color.parseColor(if (color.startsWith("#")) color else "#$color")
    } catch (e: IllegalArgumentException) {
        null
    }

    /** An already resolved colour stays as it is. */
    @ColorInt
    fun parse(@ColorInt color: Int): Int = color

    /** Luminance above one half counts as light. */
    fun isLight(@ColorInt color: Int): Boolean = ColorUtils.calculateLuminance(color) > 0.5

    fun isDark(@ColorInt color: Int): Boolean = !isLight(color)

    /** Black on light colours, white on dark ones. */
    @ColorInt
    fun contrastColor(@ColorInt color: Int): Int = if (isLight(color)) Color.BLACK else Color.WHITE

    @ColorInt
    fun contrastColorFor(@ColorInt color: Int): Int = contrastColor(color)

    @ColorInt
    fun getContrastColor(@ColorInt color: Int): Int = contrastColor(color)

    @ColorInt
    fun textColorFor(@ColorInt background: Int): Int = if (isLight(background)) DARK_TEXT else Color.WHITE

    @ColorInt
    fun getContrastTextColor(@ColorInt background: Int): Int = textColorFor(background)

    @ColorInt
    fun iconColorFor(@ColorInt background: Int): Int = if (isLight(background)) DARK_ICON else Color.WHITE

    @ColorInt
    fun getContrastIconColor(@ColorInt background: Int): Int = iconColorFor(background)

    /** The colour with its alpha replaced by [alpha] (0..1). */
    @ColorInt
    fun withAlpha(@ColorInt color: Int, alpha: Float): Int =
        ColorUtils.setAlphaComponent(color, (alpha * 255).toInt())
}
