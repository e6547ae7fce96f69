/*
 * Binds a list of food items into the horizontal strip of the layout-A special menu.
 * onCreateViewHolder inflates one card per row and passes the shared click listener to each
 * holder, and onBindViewHolder fills that card from the item at the same index.
 */
package com.app.foodmandu.feature.RestaurantDetail.layout.specialMenu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.model.listener.OnViewClickListener
import com.app.foodmandu.model.restaurant.FoodRes

class RestaurantLayoutAAdapter(val dataList: List<FoodRes>?,val listener:OnViewClickListener?) :
    RecyclerView.Adapter<RestaurantLayoutAViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RestaurantLayoutAViewHolder {
         return RestaurantLayoutAViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_recycle_1,
                parent,
                false
            ),listener
        )
    }

    override fun getItemCount() = dataList?.size!!

    override fun onBindViewHolder(holder: RestaurantLayoutAViewHolder, position: Int) {
        // Position is always below getItemCount, so the lookup stays inside the list that this
        // adapter was built with.
        val data=dataList?.get(position)
        holder.foodName?.text=data?.name
        holder.foodCategory?.text=data?.description
        holder.priceTagImageView?.setFoodImage(data?.productGridImage)
        // Price is placed into a fixed template, so a price of 250 is shown as "Rs 250".
        holder.priceTagImageView?.setFoodPrice("Rs ${data?.price}")
    }
}
