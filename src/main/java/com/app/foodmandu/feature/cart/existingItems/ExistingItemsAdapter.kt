/*
 * Lists food items in a RecyclerView, one row per entry, inflating adapter_existing_cart_items and
 * writing each item's name and quantity into the row's view holder. A null list is treated like an
 * empty one and gives zero rows.
 */
package com.app.foodmandu.feature.cart.existingItems

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.model.Food

class ExistingItemsAdapter(val dataList: List<Food>?) :
    RecyclerView.Adapter<ExistingItemsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExistingItemsViewHolder {
        return ExistingItemsViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_existing_cart_items,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return if (dataList.isNullOrEmpty()) 0 else dataList.size
    }

    override fun onBindViewHolder(holder: ExistingItemsViewHolder, position: Int) {
        val food = dataList?.get(position)
        holder.txtItemName.text = food?.name
        // The quantity goes through toInt, so it is shown as a whole number.
        holder.txtFoodQuantity.text = food?.quantity?.toInt().toString()
    }

}
