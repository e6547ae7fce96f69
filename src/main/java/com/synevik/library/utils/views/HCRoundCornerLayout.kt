/*
 * Clips its children to a rectangle whose corners can each be rounded with one shared radius. The
 * radius and the enabled corners are read from XML attributes at construction. They can be changed
 * later with the radius property or setEnabledCorners, and both of these invalidate the view. The
 * next dispatchDraw then rebuilds the clip path from the current state.
 */
package com.synevik.library.utils.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import com.synevik.library.R

class HCRoundCornerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * In pixels. The starting value of 10 is replaced in init by the hc_cornerRadius attribute, or
     * by 10 dp when the attribute is absent.
     */
    var radius = 10f
        set(value) {
            field = value
            invalidate()
        }

    private var topLeftEnabled = true
    private var topRightEnabled = true
    private var bottomLeftEnabled = true
    private var bottomRightEnabled = true

    init {
        setupAttributes(attrs)
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        // Obtain a typed array of attributes
        val defaultCornerRadius = dipToPx(10f)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HCRoundCornerLayout)

        // Extract custom attributes into member variables
        radius = typedArray.getDimension(
            R.styleable.HCRoundCornerLayout_hc_cornerRadius,
            defaultCornerRadius
        )

        // When the combined hc_topEnabled attribute is present, it sets both top corners and the
        // per-corner top attributes are not read. The bottom pair below follows the same rule.
        if (typedArray.hasValue(R.styleable.HCRoundCornerLayout_hc_topEnabled)) {
            topRightEnabled = typedArray.getBoolean(R.styleable.HCRoundCornerLayout_hc_topEnabled, true)
            topLeftEnabled = topRightEnabled
        } else {
            topRightEnabled = typedArray.getBoolean(R.styleable.HCRoundCornerLayout_hc_topRightEnabled, true)
            topLeftEnabled = typedArray.getBoolean(R.styleable.HCRoundCornerLayout_hc_topLeftEnabled, true)
        }

        if (typedArray.hasValue(R.styleable.HCRoundCornerLayout_hc_bottomEnabled)) {
            bottomLeftEnabled = typedArray.getBoolean(R.styleable.HCRoundCornerLayout_hc_bottomEnabled, true)
            bottomRightEnabled = bottomLeftEnabled
        } else {
            bottomLeftEnabled = typedArray.getBoolean(R.styleable.HCRoundCornerLayout_hc_bottomLeftEnabled, true)
            bottomRightEnabled = typedArray.getBoolean(R.styleable.HCRoundCornerLayout_hc_bottomRightEnabled, true)
        }

        // TypedArray objects are shared and must be recycled
        typedArray.recycle()
    }

    fun setEnabledCorners(
        topLeft: Boolean,
        topRight: Boolean,
        bottomLeft: Boolean,
        bottomRight: Boolean
    ) {
        topLeftEnabled = topLeft
        topRightEnabled = topRight
        bottomLeftEnabled = bottomLeft
        bottomRightEnabled = bottomRight
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        val saveCount = canvas.save()
        val path = Path()

        val width = canvas.width.toFloat()
        val height = canvas.height.toFloat()

        val rect = RectF(0f, 0f, width, height)

        // addRoundRect takes an x and a y radius per corner, in the order top-left, top-right,
        // bottom-right, bottom-left. Disabled corners keep 0 and stay square, so with only the top
        // corners enabled and a radius of 20 the array is 20,20,20,20,0,0,0,0.
        val corners = FloatArray(8)
        if (topLeftEnabled) {
            corners[1] = radius
            corners[0] = corners[1]
        }
        if (topRightEnabled) {
            corners[3] = radius
            corners[2] = corners[3]
        }
        if (bottomRightEnabled) {
            corners[5] = radius
            corners[4] = corners[5]
        }
        if (bottomLeftEnabled) {
            corners[7] = radius
            corners[6] = corners[7]
        }

        path.addRoundRect(rect, corners, Path.Direction.CW)

        canvas.clipPath(path)
        // The finally block restores the clip even when a child's drawing throws, so it does not
        // carry over to later drawing on the same canvas. The exception itself is only printed.
        try {
            super.dispatchDraw(canvas)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }

    /**
     * Converts using the display density; for example, 10 dp gives 20 px at density 2.
     */
    private fun dipToPx(dip: Float): Float =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dip,
            resources.displayMetrics
        )

}
