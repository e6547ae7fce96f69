package com.synevik.library.utils.views.indicator

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.ColorInt
import kotlin.math.PI
import kotlin.math.sin

/**
 * Loading indicator: three dots pulsing one after another. show()/hide() fade, showNow()/hideNow()
 * switch at once; the animation only runs while the view is visible and attached.
 */
class AVLoadingIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var phase = 0f
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 750
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            phase = it.animatedValue as Float
            invalidate()
        }
    }

    fun setIndicatorColor(@ColorInt color: Int) {
        paint.color = color
        invalidate()
    }

    fun show() {
        animate().cancel()
        if (visibility != VISIBLE) {
            alpha = 0f
            visibility = VISIBLE
        }
        animate().alpha(1f).setDuration(FADE_MILLIS)
    }

    fun showNow() {
        animate().cancel()
        alpha = 1f
        visibility = VISIBLE
    }

    fun hide() {
        animate().cancel()
        animate().alpha(0f).setDuration(FADE_MILLIS).withEndAction { visibility = GONE }
    }

    fun hideNow() {
        animate().cancel()
        visibility = GONE
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        updateAnimation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateAnimation()
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    private fun updateAnimation() {
        if (isAttachedToWindow && isShown) {
            if (!animator.isStarted) animator.start()
        } else {
            animator.cancel()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val defaultSize = (DEFAULT_SIZE_DP * resources.displayMetrics.density).toInt()
        setMeasuredDimension(
            resolveSize(defaultSize, widthMeasureSpec),
            resolveSize(defaultSize, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val contentWidth = (width - paddingLeft - paddingRight).toFloat()
        val contentHeight = (height - paddingTop - paddingBottom).toFloat()
        val spacing = contentWidth / 12
        val maxRadius = minOf((contentWidth - 2 * spacing) / 6, contentHeight / 2)
        val cy = paddingTop + contentHeight / 2
        for (i in 0 until 3) {
            // each dot lags the previous one by a third of the cycle
            val wave = sin(((phase - i / 3f) * 2 * PI)).toFloat()
            val scale = 0.5f + 0.5f * (wave + 1) / 2
            val cx = paddingLeft + maxRadius + i * (2 * maxRadius + spacing)
            canvas.drawCircle(cx, cy, maxRadius * scale, paint)
        }
    }

    private companion object {
        const val FADE_MILLIS = 200L
        const val DEFAULT_SIZE_DP = 40
    }
}
