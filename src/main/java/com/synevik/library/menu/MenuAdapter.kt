/*
 * A RecyclerView adapter that renders menu items as rows with an optional tinted icon and a label,
 * using fixed colors and a fixed typeface. Clicking a row hands that row's item to the listener.
 * The row list is replaced wholesale through setItems.
 */
package com.synevik.library.menu

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.binding.ItemHcBottomPopupMenuBinding
import com.synevik.library.util.toColor
import com.synevik.library.util.visibleOrGone

/**
 * The colors are resource ids, resolved through toColor each time a row is bound.
 */
internal class MenuAdapter(
        private val iconColor: Int,
        val textColor: Int,
        private val typeface: Typeface?,
        private val listener: OnItemClickListener
) : RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(item: MenuItem)
    }

    /**
     * Owned by the adapter; setItems copies entries into it, so the caller's list is not held.
     */
    private val items = mutableListOf<MenuItem>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val binding = ItemHcBottomPopupMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MenuViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    /**
     * Clears and refills, then redraws every row, since no finer change information is tracked.
     */
    fun setItems(data: List<MenuItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    inner class MenuViewHolder(
            private val binding: ItemHcBottomPopupMenuBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The icon is shown only when the item has an icon resource, and the tint is applied
         * either way. The label uses the string resource when present and otherwise the item's
         * plain text.
         */
        fun bind(item: MenuItem, listener: OnItemClickListener) {
            binding.icon.also { icon ->
                item.iconRes?.let { iconRes -> icon.setImageResource(iconRes) }
                icon.setColorFilter(icon.toColor(iconColor))
                icon.visibleOrGone(item.iconRes != null)
            }


            // A string resource takes precedence over the plain text
            (item.titleRes?.let { titleRes ->
                binding.root.context.getString(titleRes)
            } ?: item.text)
                    .let { title ->
                        binding.text.also { textView ->
                            textView.typeface = typeface
                            textView.text = title
                            textView.setTextColor(textView.toColor(textColor))
                        }
                    }

            // Each bind installs a fresh click listener, so a recycled row always reports the item
            // it currently shows.
            binding.root.setOnClickListener {
                listener.onItemClick(item)
            }
        }
    }

}
