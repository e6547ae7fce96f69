/*
 * Gives every item offsets taken from a SpacingProvider for its adapter position. Only the sides
 * whose flag is enabled are written.
 */
package com.synevik.library.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class SpacingDecoration(
        private val provider: SpacingProvider,
        val isTopEnabled: Boolean = true,
        val isBottomEnabled: Boolean = true,
        val isLeftEnabled: Boolean = true,
        val isRightEnabled: Boolean = true
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect,
                                view: View,
                                parent: RecyclerView,
                                state: RecyclerView.State) {
        // The position is passed to the provider unchecked, including RecyclerView.NO_POSITION for
        // views no longer in the adapter.
        val position = parent.getChildAdapterPosition(view)
        // A disabled side is never assigned here, so this decoration adds no spacing on it.
        if (isTopEnabled) {
            outRect.top = provider.getTopOffset(position)
        }
        if (isBottomEnabled) {
            outRect.bottom = provider.getBottomOffset(position)
        }
        if (isLeftEnabled) {
            outRect.left = provider.getLeftOffset(position)
        }
        if (isRightEnabled) {
            outRect.right = provider.getRightOffset(position)
        }
    }

    /**
     * Only getFooterOffset must be implemented. For example, header 8 and footer 4 resolve to top
     * 8, left 8, bottom 4 and right 0.
     */
    interface SpacingProvider {
        fun getHeaderOffset(position: Int): Int = 0
        fun getFooterOffset(position: Int): Int
        fun getRightOffset(position: Int): Int = 0
        fun getLeftOffset(position: Int): Int = getHeaderOffset(position)
        fun getTopOffset(position: Int): Int = getHeaderOffset(position)
        fun getBottomOffset(position: Int): Int = getFooterOffset(position)
    }
}
