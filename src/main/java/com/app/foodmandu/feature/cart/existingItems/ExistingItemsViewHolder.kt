/*
 * Holds the name and quantity text views of one existing-item row, looked up once when the row is
 * created.
 */
package com.app.foodmandu.feature.cart.existingItems

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R

class ExistingItemsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val txtItemName: TextView = itemView.findViewById(R.id.txtFoodName)
    val txtFoodQuantity: TextView = itemView.findViewById(R.id.txtFoodQuantity)

}
