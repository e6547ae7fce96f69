package com.synevik.library.utils.recycler_view

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A view pool filled in advance: prefetched holders wait in the pool until a RecyclerView that
 * shares it asks for their view type.
 */
internal class PrefetchRecycledViewPool(
    private val context: Context,
    private val scope: CoroutineScope
) : RecyclerView.RecycledViewPool(), ViewPrefetcher {

    /** Parent the holders are inflated against; they are never attached to it. */
    private lateinit var parent: ViewGroup

    fun prepare() {
        parent = FrameLayout(context)
    }

    override fun prefetch(
        viewType: Int,
        count: Int,
        creator: suspend (parent: ViewGroup, viewType: Int) -> RecyclerView.ViewHolder
    ) {
        setMaxRecycledViews(viewType, count)
        scope.launch {
            repeat(count) {
                val holder = creator(parent, viewType)
                // The pool files a holder under its view type, which only Adapter.createViewHolder sets.
                RecyclerViewHelper.setViewType(holder, viewType)
                putRecycledView(holder)
            }
        }
    }
}
