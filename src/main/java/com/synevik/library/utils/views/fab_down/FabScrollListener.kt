package com.synevik.library.utils.views.fab_down

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Accumulates vertical scroll distance and reports whether a control should be shown. It reports
 * true after scrolling down more than threshold pixels. It reports false after scrolling up more
 * than threshold, or on every event while the first visible item is position 0.
 */
class FabScrollListener(
        private val threshold: Float,
        private val onVisibilityChange:((shown: Boolean) -> Unit)? = null
    ) : RecyclerView.OnScrollListener() {
        /**
         * Running sum of dy since the last report; it is reset when a threshold is crossed.
         */
        private var scrolledDistance = 0f
        private var isScrolledDown = false

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // The cast throws for any layout manager that is not a LinearLayoutManager.
            val topRowVerticalPosition =
                (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

            // At the top, false is reported on every scroll event and the accumulated distance is
            // kept.
            if (topRowVerticalPosition == 0) {
                onVisibilityChange?.let { it(false) }
                isScrolledDown = false;
            } else {
                if (dy > 0) {
                    // With threshold 300, three events of dy 120 reach 360, which exceeds 300, so
                    // true is reported and the sum resets.
                    scrolledDistance += dy;

                    if (scrolledDistance > threshold) {
                        scrolledDistance = 0f
                        onVisibilityChange?.let { it(true) }
                        isScrolledDown = true
                    }
                } else {
                    // dy is zero or negative here, so upward scrolling drives the sum below zero,
                    // offset by any earlier downward movement.
                    scrolledDistance += dy;

                    if (scrolledDistance < -threshold) {
                        onVisibilityChange?.let { it(false) }
                        isScrolledDown = false
                        scrolledDistance = 0f
                    }
                }
            }
        }
    }
