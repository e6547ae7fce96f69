/*
 * Shows a list of plain strings, one row per item name, using the adapter_unavailable_item layout
 * and its view holder. A null list counts as empty and gives no rows, so binding only happens for
 * real positions.
 */
package com.app.foodmandu.feature.cart.unavailableItems

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R

class UnavailableItemsAdapter(val dataList: ArrayList<String>?) :
    RecyclerView.Adapter<UnavailableItemsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnavailableItemsViewHolder {
        return UnavailableItemsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_unavailable_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return if (dataList.isNullOrEmpty()) 0 else dataList.size
    }

    override fun onBindViewHolder(holder: UnavailableItemsViewHolder, position: Int) {
        val itemName = dataList?.get(position)
        holder.txtItemName.text = itemName
    }
}
