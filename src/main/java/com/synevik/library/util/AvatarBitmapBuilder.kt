package com.synevik.library.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import coil.ImageLoader
import coil.load
import coil.request.ImageRequest
import com.synevik.library.R
import com.synevik.library.core.options.design.HCNotificationsTheme
import kotlin.math.roundToInt

/**
 * Bitmaps the library draws itself (round avatars with initials for notifications, "404"
 * placeholders) and image loading through the library's Coil loader.
 */
internal object AvatarBitmapBuilder {

    private lateinit var imageLoader: ImageLoader

    /** Creates the image loader; runs once from SyneVik.initService. */
    fun initialize(context: Context) {
        imageLoader = ImageLoader.Builder(context.applicationContext)
            .crossfade(true)
            .build()
    }

    fun loadImage(imageView: ImageView, url: String?) {
        imageView.load(url, imageLoader)
    }

    /** Loads [url] as a drawable; [onError] gets the error drawable (none is set, so null). */
    fun load(
        context: Context,
        url: String?,
        onSuccess: (Drawable) -> Unit,
        onError: (Drawable?) -> Unit
    ) {
        val request = ImageRequest.Builder(context)
            .data(url)
            .allowHardware(false)
            .target(onSuccess = onSuccess, onError = onError)
            .build()
        imageLoader.enqueue(request)
    }

    /**
     * A round avatar of notification large-icon size: [drawable] cropped to a circle when given,
     * else [initials] on [color]; the theme's avatar colours, when set, replace [color] and white.
     */
    fun build(
        context: Context,
        @ColorInt color: Int,
        initials: String,
        theme: HCNotificationsTheme.NotificationTheme,
        drawable: Drawable? = null
    ): Bitmap {
        val size = context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val radius = size / 2f
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        if (drawable != null) {
            paint.shader = BitmapShader(drawable.toBitmap(size, size), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            canvas.drawCircle(radius, radius, radius, paint)
        } else {
            paint.color = theme.avatarBackgroundColor ?: color
            canvas.drawCircle(radius, radius, radius, paint)
            val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.color = theme.avatarTextColor ?: Color.WHITE
                textSize = size * 0.4f
                textAlign = Paint.Align.CENTER
                typeface = ResourcesCompat.getFont(context, R.font.avenir_medium)
            }
            drawCentered(canvas, initials, textPaint, size, size)
        }
        return bitmap
    }

    /** A [width] x [height] rectangle of [color] with [text] centred in [textColor]. */
    fun build(text: String, @ColorInt color: Int, @ColorInt textColor: Int, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(color)
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = textColor
            textSize = minOf(width, height) * 0.3f
            textAlign = Paint.Align.CENTER
        }
        drawCentered(canvas, text, textPaint, width, height)
        return bitmap
    }

    fun createBitmap(text: String, @ColorInt textColor: Int, @ColorInt bgColor: Int, width: Int, height: Int): Bitmap =
        build(text, bgColor, textColor, width, height)

    /** Height of a [width] x [height] image shown [targetWidth] wide, keeping its aspect ratio. */
    fun calculateHeight(width: Int, height: Int, targetWidth: Int): Int =
        scaleHeight(width.toFloat(), height.toFloat(), targetWidth)

    fun scaleHeight(width: Float, height: Float, targetWidth: Int): Int =
        (height * targetWidth / width).roundToInt()

    private fun drawCentered(canvas: Canvas, text: String, paint: Paint, width: Int, height: Int) {
        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        canvas.drawText(text, width / 2f, height / 2f - bounds.exactCenterY(), paint)
    }
}
