package com.synevik.library.utils.views.optroundcardview

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.graphics.toRect

/**
 * A card whose four corners can be rounded or square one by one and whose top edge can go without
 * shadow, so several cards stacked in a list draw as one joined card.
 */
class HcOptRoundCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val radius = DEFAULT_RADIUS_DP * density
    private val shadowSize = DEFAULT_ELEVATION_DP * density

    // top-left, top-right, bottom-left, bottom-right
    private val corners = booleanArrayOf(true, true, true, true)
    private var topEdge = true
    private var bottomEdge = true

    private val shape = GradientDrawable().apply { setColor(Color.WHITE) }

    init {
        background = shape
        elevation = shadowSize
        clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // a hidden edge moves the outline past the view's bounds, so no shadow shows there
                val rect = RectF(
                    0f,
                    if (topEdge) 0f else -shadowSize,
                    view.width.toFloat(),
                    view.height + if (bottomEdge) 0f else shadowSize
                )
                when {
                    view.width == 0 || view.height == 0 -> outline.setEmpty()
                    corners.all { it } -> outline.setRoundRect(rect.toRect(), radius)
                    corners.none { it } -> outline.setRect(rect.toRect())
                    else -> outline.setConvexPath(Path().apply { addRoundRect(rect, radii(), Path.Direction.CW) })
                }
            }
        }
        updateShape()
    }

    fun setCardBackgroundColor(@ColorInt color: Int) {
        shape.setColor(color)
    }

    fun showCorners(topLeft: Boolean, topRight: Boolean, bottomLeft: Boolean, bottomRight: Boolean) {
        corners[0] = topLeft
        corners[1] = topRight
        corners[2] = bottomLeft
        corners[3] = bottomRight
        updateShape()
    }

    fun showTopEdge() {
        topEdge = true
        invalidateOutline()
    }

    fun hideTopEdge() {
        topEdge = false
        invalidateOutline()
    }

    fun showBottomEdge() {
        bottomEdge = true
        invalidateOutline()
    }

    private fun radii(): FloatArray {
        val tl = if (corners[0]) radius else 0f
        val tr = if (corners[1]) radius else 0f
        val br = if (corners[3]) radius else 0f
        val bl = if (corners[2]) radius else 0f
        return floatArrayOf(tl, tl, tr, tr, br, br, bl, bl)
    }

    private fun updateShape() {
        shape.cornerRadii = radii()
        invalidateOutline()
    }

    private companion object {
        const val DEFAULT_RADIUS_DP = 8f
        const val DEFAULT_ELEVATION_DP = 2f
    }
}
