package com.synevik.library.util

import androidx.recyclerview.widget.RecyclerView

internal object ScrollUtils {

    /** Reports the list's vertical scroll offset in pixels after every scroll. */
    fun observeScroll(recyclerView: RecyclerView, onScrolled: (Float) -> Unit) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                onScrolled(recyclerView.computeVerticalScrollOffset().toFloat())
            }
        })
    }
}
