/*
 * Draws a divider drawable between the items of a list laid out by a LinearLayoutManager.
 * getItemOffsets reserves the divider's thickness before every item except the first, and records
 * the layout manager's orientation. onDraw reads that orientation to choose drawVertical or
 * drawHorizontal. Each of those draws a divider after every attached child except the last. The
 * divider can be inset, tinted, resized, or skipped for an adapter position through a
 * DividerFilter.
 */
package com.synevik.library.decoration

import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class DividerDecoration : RecyclerView.ItemDecoration {

    /**
     * Starts at 0, the value of LinearLayout.HORIZONTAL. It is overwritten from the layout manager
     * in getItemOffsets, so onDraw relies on layout having run first.
     */
    private var orientation = 0
    private var divider: Drawable
    private val dividerPaddingStart: Int
    private val dividerPaddingEnd: Int
    private var filter: DividerFilter? = null
    private var dividerColor: Int? = null
    private var dividerSize: Int? = null

    /**
     * With this constructor there is no inset, tint, size override or filter.
     */
    constructor(divider: Drawable) : super() {
        this.divider = divider
        dividerPaddingStart = 0
        dividerPaddingEnd = 0
    }

    constructor(
            divider: Drawable,
            dividerPaddingStart: Int,
            dividerPaddingEnd: Int,
            filter: DividerFilter? = null
    ) : super() {
        this.divider = divider
        this.dividerPaddingStart = dividerPaddingStart
        this.dividerPaddingEnd = dividerPaddingEnd
        this.filter = filter
    }

    constructor(
            divider: Drawable,
            dividerPaddingStart: Int,
            dividerPaddingEnd: Int,
            dividerColor: Int?,
            dividerSize: Int? = null,
            filter: DividerFilter? = null
    ) : super() {
        this.divider = divider
        this.dividerPaddingStart = dividerPaddingStart
        this.dividerPaddingEnd = dividerPaddingEnd
        this.dividerColor = dividerColor
        this.filter = filter
        this.dividerSize = dividerSize
    }

    fun setOrientation(orientation: Int) {
        this.orientation = orientation
    }

    override fun getItemOffsets(outRect: Rect,
                                view: View,
                                parent: RecyclerView,
                                state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // The first adapter item gets no leading gap. That puts one divider-sized gap between each
        // pair of neighbours.
        if (parent.getChildAdapterPosition(view) == 0) {
            return
        }

        // Requires a LinearLayoutManager; any other layout manager makes this cast throw
        // ClassCastException.
        orientation = (parent.layoutManager as LinearLayoutManager).orientation

        if (orientation == LinearLayout.HORIZONTAL) {
            outRect.left = divider.intrinsicWidth
        } else if (orientation == LinearLayout.VERTICAL) {
            // The dividerSize override applies only to vertical lists; horizontal gaps always use
            // the drawable's intrinsic width.
            outRect.top = dividerSize ?: divider.intrinsicHeight
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == LinearLayout.HORIZONTAL) {
            drawHorizontal(c, parent)
        } else if (orientation == LinearLayout.VERTICAL) {
            drawVertical(c, parent)
        }
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        val left = parent.paddingLeft + dividerPaddingStart
        val right = parent.width - parent.paddingRight - dividerPaddingEnd
        // The tint is set on the shared drawable itself, so it stays applied to it after this
        // call.
        dividerColor?.let {
            divider.colorFilter = PorterDuffColorFilter(it, PorterDuff.Mode.SRC_ATOP)
        }
        // Skips the last attached child. For example, 5 visible children draw 4 dividers, and a
        // single child draws none.
        val childCount = parent.childCount - 1
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val childAdapterPosition = parent.getChildAdapterPosition(child)
                // With no filter the comparison is null != false, which is true, so the divider is
                // drawn; only a filter returning false suppresses it.
                if (filter?.shouldDrawDivider(childAdapterPosition) != false) {
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    // The divider starts just below the child's bottom margin. For example, bottom
                    // 200, margin 8 and size 2 give bounds from 208 to 210, which fills the top
                    // offset reserved for the next item.
                    val top = child.bottom + params.bottomMargin
                    val bottom = top + (dividerSize ?: divider.intrinsicHeight)
                    divider.setBounds(left, top, right, bottom)
                    divider.draw(canvas)
                }
            }
        }
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        val top = parent.paddingTop + dividerPaddingStart
        val bottom = parent.height - parent.paddingBottom - dividerPaddingEnd
        dividerColor?.let {
            divider.colorFilter = PorterDuffColorFilter(it, PorterDuff.Mode.SRC_ATOP)
        }
        val childCount = parent.childCount - 1
        if (childCount > 0) {
            for (i in 0 until childCount) {
                // Here the filter receives the adapter position.
                if (filter?.shouldDrawDivider(parent.getChildAdapterPosition(parent.getChildAt(i))) != false) {
                    val child = parent.getChildAt(i)
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    val left = child.right + params.rightMargin
                    // Start and end padding inset the divider from the top and bottom.
                    val right = left + divider.intrinsicWidth
                    divider.setBounds(left, top, right, bottom)
                    divider.draw(canvas)
                }
            }
        }
    }

    /**
     * Receives the adapter position of the item that the divider would follow; returning false
     * leaves that divider out.
     */
    fun interface DividerFilter {
        fun shouldDrawDivider(position: Int): Boolean
    }
}
