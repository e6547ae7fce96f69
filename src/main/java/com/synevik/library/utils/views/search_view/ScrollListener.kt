package com.synevik.library.utils.views.search_view

import androidx.recyclerview.widget.RecyclerView

/**
 * Reports true once the list has been scrolled down by more than [threshold] pixels and false once
 * it has been scrolled back up by as much, or reaches its top. Each direction reports once.
 */
internal class ScrollListener(
    private val threshold: Float,
    private val onScrolledDown: (Boolean) -> Unit
) : RecyclerView.OnScrollListener() {

    private var distance = 0f
    private var scrolledDown = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (!recyclerView.canScrollVertically(-1)) {
            distance = 0f
            report(false)
            return
        }
        // a change of direction starts counting again
        if ((dy > 0) != (distance > 0)) distance = 0f
        distance += dy
        if (distance > threshold) report(true)
        else if (distance < -threshold) report(false)
    }

    private fun report(down: Boolean) {
        if (down != scrolledDown) {
            scrolledDown = down
            onScrolledDown(down)
        }
    }
}
