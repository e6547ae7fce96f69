/*
 * Caches the single text view of an unavailable-item row, found once when the row is created.
 */
package com.app.foodmandu.feature.cart.unavailableItems

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R

class UnavailableItemsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val txtItemName: TextView = itemView.findViewById(R.id.txtItemName)

}
