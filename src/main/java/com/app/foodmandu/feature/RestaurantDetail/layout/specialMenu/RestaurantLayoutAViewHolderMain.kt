/*
 * Outer row of the layout-A special menu, showing a title, a tagline and a nested horizontal list
 * of food cards. setUpAdapter replaces the nested list's adapter and layout manager each time it
 * is called.
 */
package com.app.foodmandu.feature.RestaurantDetail.layout.specialMenu

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.feature.RestaurantDetail.base.RestaurantLayoutViewHolder
import com.app.foodmandu.model.listener.OnViewClickListener
import com.app.foodmandu.model.restaurant.FoodRes

class RestaurantLayoutAViewHolderMain(itemView: View) : RestaurantLayoutViewHolder(itemView){

    val title=itemView.findViewById<TextView>(R.id.layout1_title)
    val tagline=itemView.findViewById<TextView>(R.id.layout1_tagline)
    private val recyclerView=itemView.findViewById<RecyclerView>(R.id.fastItemsRecycler)

    fun setUpAdapter(dataList:List<FoodRes>?){
        // This listener's onClick body is empty, so a tapped card sends its position here and
        // nothing further happens.
        val listener= object :OnViewClickListener{
            override fun onClick(position: Int) {
            }

        }
        val adapter=RestaurantLayoutAAdapter(dataList,listener)
        recyclerView?.adapter=adapter
        // HORIZONTAL with reverseLayout false lays the cards out left to right, starting at index
        // 0.
        recyclerView?.layoutManager= LinearLayoutManager(itemView.context,LinearLayoutManager.HORIZONTAL,false)
    }
}
