/*
 * Sets item spacing in a RecyclerView from a SpacingProvider, which is asked for each side by
 * adapter position. The two flags switch the top/bottom pair and the left/right pair
 * independently, so a list can, for example, space items only vertically.
 */
package com.synevik.library.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the items of a grouped list (cards) by the provider's offsets: the horizontal lines are
 * the gaps above and below an item, the vertical lines the gaps at its sides.
 */
internal class GroupItemDecoration(
    private val provider: SpacingDecoration.SpacingProvider,
    private val drawVerticalLines: Boolean = true,
    private val drawHorizontalLines: Boolean = true
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view already removed from the adapter keeps the offsets it has.
        if (position == RecyclerView.NO_POSITION) return
        // Sides whose flag is off are not written, so they keep the zero that RecyclerView puts
        // into outRect before asking each decoration.
        if (drawHorizontalLines) {
            outRect.top = provider.getTopOffset(position)
            outRect.bottom = provider.getBottomOffset(position)
        }
        if (drawVerticalLines) {
            outRect.left = provider.getLeftOffset(position)
            outRect.right = provider.getRightOffset(position)
        }
    }
}
