/*
 * Shows one food menu's food name. A tap anywhere on the row reports the parent category id and
 * the food id to the listener.
 */
package com.app.foodmandu.feature.RestaurantDetail.bottomSheetCategoryList

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.model.FoodMenu
import com.app.foodmandu.model.listener.OnCategoryBottomSheetClickListener

class BottomSheetSubCategoryViewHolder(
    itemView: View,
    val listener: OnCategoryBottomSheetClickListener?,
) : RecyclerView.ViewHolder(itemView) {
    private val txvSubCategory: TextView? = itemView.findViewById(R.id.txvSubCategory)

    fun bind(data: FoodMenu?, categoryId: Int?) {
        // A null menu or food sets the text to null.
        txvSubCategory?.text = data?.food?.name
        itemView.setOnClickListener {
            listener?.onClick(categoryId, data?.food?.foodId)
        }
    }
}
