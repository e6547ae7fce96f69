/*
 * Adapter for the bottom sheet's category rows. Each row is inflated from
 * adapter_category_bottomsheet and bound to one Category. The nullable list and listener are
 * passed through to every holder.
 */
package com.app.foodmandu.feature.RestaurantDetail.bottomSheetCategoryList

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.model.Category
import com.app.foodmandu.model.listener.OnCategoryBottomSheetClickListener
import com.app.foodmandu.util.extensions.inflate

class BottomSheetCategoryAdapter(
    val dataList: MutableList<Category>?,
    val listener: OnCategoryBottomSheetClickListener?
) : RecyclerView.Adapter<BottomSheetCategoryViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BottomSheetCategoryViewHolder {
        return BottomSheetCategoryViewHolder(
            parent.inflate(R.layout.adapter_category_bottomsheet),
            dataList,
            listener
        )
    }

    override fun onBindViewHolder(holder: BottomSheetCategoryViewHolder, position: Int) {
        // When the list is null, getItemCount is zero, so this bind is never reached.
        holder.bind(dataList?.get(position))
    }

    /**
     * A null list shows as empty, with zero rows.
     */
    override fun getItemCount(): Int = dataList?.size ?: 0
}
