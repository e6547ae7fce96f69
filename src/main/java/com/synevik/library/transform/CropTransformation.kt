/*
 * Coil transformation that scales a bitmap until it covers the requested size, then crops the
 * overflow. Horizontally the image is always centered; vertically it is anchored by the crop type.
 * The result is drawn into a pooled bitmap of the target size. The cache key includes the crop
 * type, so each anchor is cached separately.
 */
package com.synevik.library.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import coil.bitmap.BitmapPool
import coil.size.PixelSize
import coil.size.Size
import coil.transform.Transformation

internal class CropTransformation(
    private val cropType: CropType = CropType.CENTER
) : Transformation {

    override fun key(): String = "${javaClass.name}-$cropType"

    override suspend fun transform(pool: BitmapPool, input: Bitmap, size: Size): Bitmap {
        // Without a pixel size, the target keeps the input's own dimensions.
        val width = if (size is PixelSize) size.width else input.width
        val height = if (size is PixelSize) size.height else input.height

        val output = pool.get(width, height, input.config ?: Bitmap.Config.ARGB_8888)
        output.setHasAlpha(true)

        // Scale so the bitmap covers the whole target size
        val scale = (width.toFloat() / input.width).coerceAtLeast(height.toFloat() / input.height)

        val scaledWidth = scale * input.width
        val scaledHeight = scale * input.height

        // For a 100x200 input and a 100x100 target, scale = max(1, 0.5) = 1 and dx = 0. dy is 0
        // for TOP, -50 for CENTER and -100 for BOTTOM.
        val dx = (width - scaledWidth) / 2
        val dy = computeOffset(height.toFloat(), scaledHeight)

        val canvas = Canvas(output)
        canvas.drawBitmap(input, null, RectF(dx, dy, scaledWidth + dx, scaledHeight + dy), null)

        // The input goes back to the pool after drawing, so callers must not reuse it.
        pool.put(input)
        return output
    }

    enum class CropType {
        TOP, CENTER, BOTTOM
    }

    private fun computeOffset(outer: Float, inner: Float): Float {
        return when (cropType) {
            CropType.TOP -> 0f
            CropType.CENTER -> (outer - inner) / 2
            CropType.BOTTOM -> outer - inner
        }
    }
}
