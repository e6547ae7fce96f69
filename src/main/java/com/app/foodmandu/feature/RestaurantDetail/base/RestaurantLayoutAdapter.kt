/*
 * Binds a list of RestaurantLayout entries into a RecyclerView. getItemViewType maps each entry's
 * layout code to a view type, and onCreateViewHolder inflates a row for it. onBindViewHolder fills
 * the row's title and tagline and hands the entry's items to the holder's own adapter.
 */
package com.app.foodmandu.feature.RestaurantDetail.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.feature.RestaurantDetail.layout.specialMenu.RestaurantLayoutAViewHolderMain
import com.app.foodmandu.model.restaurant.RestaurantLayout

class RestaurantLayoutAdapter(
    val dataList: List<RestaurantLayout>,
    val listener: OnRestaurantLayoutClick
) : RecyclerView.Adapter<RestaurantLayoutViewHolder>() {
    /**
     * View type for entries whose layout is "A". Other codes fall back to the base adapter's
     * default type.
     */
    private val TYPE_A = 1001

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RestaurantLayoutViewHolder {
        return when (viewType) {
            TYPE_A -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.partial_home_item_1, parent, false)
                RestaurantLayoutAViewHolderMain(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.partial_home_item_1, parent, false)
                RestaurantLayoutAViewHolderMain(view)
            }
        }

    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RestaurantLayoutViewHolder, position: Int) {
        // position comes from RecyclerView, so it stays below the count that getItemCount reports.
        val aData = dataList[position]
        // The cast holds because onCreateViewHolder returns RestaurantLayoutAViewHolderMain for
        // every view type.
        val viewHolder = holder as RestaurantLayoutAViewHolderMain
        viewHolder.title?.text = aData?.title
        viewHolder.tagline?.text = aData?.tagline
        viewHolder.setUpAdapter(aData?.items)
    }

    override fun getItemViewType(position: Int): Int {
        return when (dataList[position].layout) {
            "A" -> TYPE_A

            else -> {
                super.getItemViewType(position)
            }
        }
    }
}
