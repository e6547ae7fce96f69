/*
 * Adapter for the food menus nested under one category. Each row is inflated from
 * adapter_subcategory_bottomsheet and bound to one FoodMenu, together with the categoryId that all
 * rows share, so a tap can report both ids.
 */
package com.app.foodmandu.feature.RestaurantDetail.bottomSheetCategoryList

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.model.FoodMenu
import com.app.foodmandu.model.listener.OnCategoryBottomSheetClickListener
import com.app.foodmandu.util.extensions.inflate

class BottomSheetSubCategoryAdapter(
    val dataList: List<FoodMenu>?,
    val categoryId: Int?,
    val listener: OnCategoryBottomSheetClickListener?,
) : RecyclerView.Adapter<BottomSheetSubCategoryViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BottomSheetSubCategoryViewHolder {
        return BottomSheetSubCategoryViewHolder(
            parent.inflate(R.layout.adapter_subcategory_bottomsheet),
            listener
        )
    }

    /**
     * A null menu list gives zero rows.
     */
    override fun getItemCount(): Int = dataList?.size ?: 0

    override fun onBindViewHolder(holder: BottomSheetSubCategoryViewHolder, position: Int) {
        holder.bind(dataList?.get(position), categoryId)
    }
}
