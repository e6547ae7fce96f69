/*
 * Base RecyclerView adapter that keeps an item list and the selected subset. Selection is restored
 * at construction by matching item paths and is exported again as paths. Membership uses the
 * items' equality.
 */
package com.synevik.library.photopicker

import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.models.SelectablePhoto

abstract class SelectableAdapter<VH : RecyclerView.ViewHolder, T : SelectablePhoto>(
    private var items: List<T>,
    selectedPaths: List<String>
) : RecyclerView.Adapter<VH>() {
    private val selectedItems: MutableList<T> = ArrayList()

    init {
        // Runs during construction, so it matches against the list passed in at that point.
        restoreSelection(selectedPaths)
    }

    // Marks as selected every item whose path is contained in the given list
    private fun restoreSelection(paths: List<String>?) {
        if (paths == null) {
            return
        }
        for (item in items) {
            for (p in paths) {
                // An item is added once for each entry in paths that equals its path.
                if (item.path == p) {
                    selectedItems.add(item)
                }
            }
        }
    }

    fun getItems(): List<T> {
        return items
    }

    fun setItems(items: List<T>) {
        // Replaces the list without notifying the view and without changing the current selection.
        this.items = items
    }

    open fun getSelectedCount(): Int {
        return selectedItems.size
    }

    val selectedPaths: ArrayList<String>
        get() {
            val paths = ArrayList<String>()
            for (item in selectedItems) {
                // Items with a null path are left out, so the result can be shorter than
                // getSelectedCount.
                item.path?.let { paths.add(it) }
            }
            return paths
        }

    fun selectAll() {
        selectedItems.clear()
        selectedItems.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Does not notify the view, so callers must refresh the affected row themselves.
     */
    open fun toggle(item: T) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item)
        } else {
            selectedItems.add(item)
        }
    }

    open fun isSelected(item: T): Boolean {
        return selectedItems.contains(item)
    }

    open fun clearSelection() {
        selectedItems.clear()
        notifyDataSetChanged()
    }
}
