package com.synevik.library.utils.recycler_view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Creates view holders ahead of time, before a list needs them. */
internal interface ViewPrefetcher {
    /** Creates [count] holders of [viewType] with [creator] and keeps them for reuse. */
    fun prefetch(
        viewType: Int,
        count: Int,
        creator: suspend (parent: ViewGroup, viewType: Int) -> RecyclerView.ViewHolder
    )
}
