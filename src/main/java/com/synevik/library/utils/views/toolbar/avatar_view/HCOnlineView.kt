/*
 * Draws an online-status dot as three concentric filled circles: the outline outside, the border
 * inside it, and the center innermost. It shows or hides the dot with a 200 ms scale animation.
 * Widths and colors start from defaults set during construction, XML attributes can replace them,
 * and setColors or the public width properties can change them later. Every draw recomputes the
 * geometry from the canvas size before painting. setOnline records the desired state and runs the
 * show or hide animation only when asked to; the view starts GONE, so nothing appears until a show
 * runs.
 */
package com.synevik.library.utils.views.toolbar.avatar_view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.synevik.library.R
import com.synevik.library.util.DimenUtils

class HCOnlineView : View {

    /**
     * The init block fills in these defaults, and they are the only values written to and restored
     * from SavedState.
     */
    private var defaultOutlineWidth: Int

    private var defaultBorderWidth: Int

    private var defaultCenterColor: Int

    private var defaultBorderColor: Int

    private var bounds: Rect? = null

    private val centerPaint = Paint()

    private val borderPaint = Paint()

    private val outlinePaint = Paint()

    /**
     * These are the current colors; onDraw copies them into the paints on every draw, so a change
     * only needs invalidate.
     */
    private var borderColor = Color.parseColor("#ffffff")

    private var centerColor = Color.parseColor("#5ad782")

    private var outlineColor = Color.parseColor("#ffffff")

    private var diameter = 0

    private var centerRadius = 0

    private var offsetX = 0

    private var offsetY = 0

    /**
     * Holds the desired state last passed to setOnline, which is acted on only when
     * updateVisibility runs.
     */
    private var online = false

    /**
     * Is true from the start of a hide animation until it ends or a show cancels it, which lets
     * animateShow tell a shrinking view from a fully shown one.
     */
    private var hiding = false

    var outlineWidth: Int

    /**
     * This is public and mutable, but clampBorderWidth may lower it during a draw, and the lowered
     * value stays.
     */
    var borderWidth: Int

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    fun setColors(
        borderColor: Int,
        outlineColor: Int,
        centerColor: Int
    ) {
        this.borderColor = borderColor
        this.outlineColor = outlineColor
        this.centerColor = centerColor
        invalidate()
    }

    fun setColorsFromResources(
        @ColorRes borderColorId: Int,
        @ColorRes outlineColorId: Int,
        @ColorRes centerColorId: Int
    ) {
        setColors(
            ContextCompat.getColor(context, borderColorId),
            ContextCompat.getColor(context, outlineColorId),
            ContextCompat.getColor(context, centerColorId)
        )
    }

    /**
     * With changeState false only the flag changes, and the view keeps its current visibility
     * until a later updateVisibility call.
     */
    @Synchronized
    fun setOnline(isOnline: Boolean, changeState: Boolean) {
        this.online = isOnline
        if (changeState) {
            updateVisibility()
        }
    }

    fun updateVisibility() {
        if (online) {
            animateShow()
        } else {
            animateHide()
        }
    }

    fun animateShow() {
        // An already visible view that is not shrinking is left alone, so repeated calls do not
        // restart the animation from scale 0.
        if (getVisibility() == VISIBLE && !hiding) {
            return
        }
        if (hiding) {
            // The listener is cleared before cancel so that the hide's end callback, which sets
            // GONE, does not fire and undo this show.
            animate().setListener(null).cancel()
            hiding = false
        }
        setVisibility(VISIBLE)
        // Scale restarts at 0 even when a hide was midway, so an interrupted hide grows back from
        // nothing rather than from its current size.
        scaleX = 0f
        scaleY = 0f
        animate()
            .scaleY(1.0f)
            .scaleX(1.0f)
            .setDuration(200)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    setVisibility(VISIBLE)
                }
            })
            .start()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        invalidate()
    }

    public override fun onDraw(canvas: Canvas) {
        // Geometry is recomputed on every draw, so a resize needs no separate handling; a canvas
        // with zero width or height gives diameter 0, and nothing is drawn.
        updateBounds(canvas)
        if (diameter == 0) {
            return
        }
        borderPaint.color = borderColor
        outlinePaint.color = outlineColor
        centerPaint.color = centerColor

        canvas.translate(offsetX.toFloat(), offsetY.toFloat())
        // Example: a 40x30 canvas with border 3 and outline 2 gives diameter 30, offsets (5,0),
        // centerRadius 10 and r 13. The three circles share the center (15,15) with radii 15, 13
        // and 10, and each is drawn over the previous one, so the outer two show only as rings.
        val r = centerRadius + borderWidth
        canvas.drawCircle((r + outlineWidth).toFloat(), (r + outlineWidth).toFloat(), (r + outlineWidth).toFloat(), outlinePaint)
        canvas.drawCircle((r + outlineWidth).toFloat(), (r + outlineWidth).toFloat(), (r).toFloat(), borderPaint)
        canvas.drawCircle((r + outlineWidth).toFloat(), (r + outlineWidth).toFloat(), centerRadius.toFloat(), centerPaint)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // A state not produced by onSaveInstanceState fails this cast. Restored defaults are not
        // reapplied to the current widths or colors.
        val savedState: SavedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        defaultBorderColor = savedState.defaultBorderColor
        defaultCenterColor = savedState.defaultCenterColor
        defaultBorderWidth = savedState.defaultBorderWidth
        defaultOutlineWidth = savedState.defaultOutlineWidth
        invalidate()
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val savedState = SavedState(superState)
        savedState.defaultBorderColor = defaultBorderColor
        savedState.defaultCenterColor = defaultCenterColor
        savedState.defaultBorderWidth = defaultBorderWidth
        savedState.defaultOutlineWidth = defaultOutlineWidth
        return savedState
    }

    class SavedState : BaseSavedState {
        var defaultBorderColor: Int = 0

        var defaultBorderWidth: Int = 0

        var defaultCenterColor: Int = 0

        var defaultOutlineWidth: Int = 0

        constructor(superState: Parcelable?) : super(superState)
        constructor(`in`: Parcel?) : super(`in`) {
            if (`in` == null) {
                return
            }
            defaultBorderColor = `in`.readInt()
            defaultCenterColor = `in`.readInt()
            defaultBorderWidth = `in`.readInt()
            defaultOutlineWidth = `in`.readInt()
        }
        constructor(`in`: Parcel?, loader: ClassLoader?) : super(`in`, loader)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            // The write order must match the read order in the Parcel constructor: border color,
            // center color, border width, then outline width.
            out.writeInt(defaultBorderColor)
            out.writeInt(defaultCenterColor)
            out.writeInt(defaultBorderWidth)
            out.writeInt(defaultOutlineWidth)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android looks up a static field named CREATOR to rebuild parcelled state, and naming the
         * companion CREATOR provides it.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(source: Parcel): SavedState {
                return SavedState(source)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Kotlin runs this block after the superclass constructor and before each secondary
     * constructor's body, so the defaults are set before init reads the XML attributes that fall
     * back to them.
     */
    init {
        defaultBorderColor = ContextCompat.getColor(context, R.color.hc_color_white)
        defaultCenterColor = Color.parseColor("#5ad782")
        defaultBorderWidth = DimenUtils.dimenToPixels(context, R.dimen.hc_default_border_width)
        defaultOutlineWidth = DimenUtils.dimenToPixels(context, R.dimen.hc_default_outline_width)
        borderWidth = defaultBorderWidth
        outlineWidth = defaultOutlineWidth
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // The view starts hidden, and the first animateShow makes it visible.
        setVisibility(GONE)
        if (attrs != null) {
            val a =
                context.theme.obtainStyledAttributes(attrs, R.styleable.HCOnlineView, 0, 0)
            try {
                readAttributes(a)
            } finally {
                a.recycle()
            }
        }
        borderPaint.isAntiAlias = true
        borderPaint.style = Paint.Style.FILL
        borderPaint.color = borderColor
        outlinePaint.isAntiAlias = true
        outlinePaint.style = Paint.Style.FILL
        outlinePaint.color = borderColor
        centerPaint.isAntiAlias = true
        centerPaint.style = Paint.Style.FILL
        centerPaint.color = centerColor
    }

    private fun updateBounds(canvas: Canvas) {
        val canvasHeight = canvas.height
        val canvasWidth = canvas.width
        if (canvasHeight < canvasWidth) {
            diameter = canvasHeight
        } else {
            diameter = canvasWidth
        }
        offsetX = (canvasWidth - diameter) / 2
        offsetY = (canvasHeight - diameter) / 2
        // Example: diameter 30, border 3 and outline 2 give (30-6-4)/2 = 10, and integer division
        // drops an odd remainder. The clamp runs after this, so a lowered border width affects
        // centerRadius only on the next draw.
        centerRadius = (diameter - borderWidth * 2 - outlineWidth * 2) / 2
        bounds = Rect(0, 0, diameter, diameter)
        clampBorderWidth()
    }

    // Keeps the border no wider than a third of the diameter.
    private fun clampBorderWidth() {
        // Example: a diameter of 30 caps the border at 10.
        val availableRadius: Int = diameter / 3
        if (availableRadius < borderWidth) {
            borderWidth = availableRadius
        }
    }

    private fun readAttributes(a: TypedArray) {
        // Only the border color, border width and outline width come from XML; the center and
        // outline colors keep their initial field values.
        borderColor = a.getColor(R.styleable.HCOnlineView_hc_av_border_color, defaultBorderColor)
        borderWidth = a.getDimensionPixelSize(R.styleable.HCOnlineView_hc_av_border_width, defaultBorderWidth)
        outlineWidth = a.getDimensionPixelSize(R.styleable.HCOnlineView_hc_av_outline_width, defaultOutlineWidth)
    }

    fun animateHide() {
        // A view that is already GONE is not animated. A view in the middle of a show shrinks from
        // its current scale, because the new animate call takes over the running scale animation
        // and replaces its listener.
        if (getVisibility() == GONE) {
            return
        }
        hiding = true
        animate()
            .scaleY(0f)
            .scaleX(0f)
            .setDuration(200)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    hiding = false
                    // The view becomes GONE only at the end, so it keeps its layout space while it
                    // shrinks.
                    setVisibility(GONE)
                }
            })
            .start()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    /**
     * defStyleRes is accepted but not passed to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr) {
        this.init(context, attrs)
    }
}
