package com.synevik.library.util

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

/** Black or white, whichever reads on this colour. */
@ColorInt
fun Int.contrastColor(): Int = ColorParser.contrastColor(this)

/** Readable text colour on this background colour. */
@ColorInt
fun Int.parsedTextColor(): Int = ColorParser.textColorFor(this)

/**
 * This colour moved towards contrast: darkened by 40% when light, lightened by 40% when dark, so
 * an accent drawn on this colour as background stays visible.
 */
@ColorInt
fun Int.toAdjustedColor(): Int =
    if (ColorParser.isLight(this)) ColorUtils.blendARGB(this, 0xFF000000.toInt(), 0.4f)
    else ColorUtils.blendARGB(this, 0xFFFFFFFF.toInt(), 0.4f)

/** [color] with alpha [alpha] (0..1). */
@ColorInt
fun withAlpha(@ColorInt color: Int, alpha: Float): Int = ColorParser.withAlpha(color, alpha)
