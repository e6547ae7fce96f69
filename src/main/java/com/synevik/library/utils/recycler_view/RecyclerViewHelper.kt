package com.synevik.library.utils.recycler_view

import androidx.recyclerview.widget.RecyclerView

internal object RecyclerViewHelper {

    private val itemViewTypeField by lazy(LazyThreadSafetyMode.NONE) {
        RecyclerView.ViewHolder::class.java.getDeclaredField("mItemViewType").apply { isAccessible = true }
    }

    fun getViewType(holder: RecyclerView.ViewHolder): Int = holder.itemViewType

    /** Sets the view type of a holder made outside Adapter.createViewHolder. */
    fun setViewType(holder: RecyclerView.ViewHolder, viewType: Int) {
        itemViewTypeField.setInt(holder, viewType)
    }
}
