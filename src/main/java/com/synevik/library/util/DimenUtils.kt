package com.synevik.library.util

import android.content.Context
import androidx.annotation.DimenRes

/** Dimension resources as whole pixels; the callers use several names for the same lookup. */
internal object DimenUtils {

    fun getDimensionPixelSize(context: Context, @DimenRes dimenRes: Int): Int =
        context.resources.getDimensionPixelSize(dimenRes)

    fun dimenPixels(context: Context, @DimenRes dimenRes: Int): Int = getDimensionPixelSize(context, dimenRes)

    fun dimenPx(context: Context, @DimenRes dimenRes: Int): Int = getDimensionPixelSize(context, dimenRes)

    fun dimenToPixels(context: Context, @DimenRes dimenRes: Int): Int = getDimensionPixelSize(context, dimenRes)

    fun getDimenPx(context: Context, @DimenRes dimenRes: Int): Int = getDimensionPixelSize(context, dimenRes)
}
