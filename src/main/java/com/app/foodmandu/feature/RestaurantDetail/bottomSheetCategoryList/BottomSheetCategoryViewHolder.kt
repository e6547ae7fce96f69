/*
 * Binds one Category row and shows its name. A tap on the name reports the category id with no
 * menu id to the listener. It also fills a nested list of the category's food menus through
 * BottomSheetSubCategoryAdapter.
 */
package com.app.foodmandu.feature.RestaurantDetail.bottomSheetCategoryList

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.model.Category
import com.app.foodmandu.model.listener.OnCategoryBottomSheetClickListener

class BottomSheetCategoryViewHolder(
    itemView: View,
    val dataList: MutableList<Category>?,
    val listener: OnCategoryBottomSheetClickListener?
) : RecyclerView.ViewHolder(itemView) {

    private val txvCategory: TextView? = itemView.findViewById(R.id.txvCategory)
    private val rrvSubCategory: RecyclerView? =
        itemView.findViewById(R.id.rrvSubCategory)

    fun bind(data: Category?) {
        // A null category leaves the row's text, click handler and nested list as they were.
        if (data == null) return
        txvCategory?.text = data.name
        txvCategory?.setOnClickListener {
            listener?.onClick(Integer.parseInt(data.id), null)
        }
        initRecyclerView(data)
    }

    private fun initRecyclerView(data: Category?) {
        // The nested adapter gets the id as an Int, falling back to 0 when data or its id is null.
        val adapter = BottomSheetSubCategoryAdapter(
            data?.foodMenus,
            data?.id?.toInt() ?: 0,
            listener
        )
        rrvSubCategory?.adapter = adapter
    }
}
