/*
 * Holds the views of one food card and reports taps on that card as a row position to an optional
 * listener.
 */
package com.app.foodmandu.feature.RestaurantDetail.layout.specialMenu

import android.view.View
import android.widget.TextView
import com.app.foodmandu.R
import com.app.foodmandu.feature.Custom.PriceTagImageView
import com.app.foodmandu.feature.RestaurantDetail.base.RestaurantLayoutViewHolder
import com.app.foodmandu.model.listener.OnViewClickListener

class RestaurantLayoutAViewHolder(itemView: View,val listener:OnViewClickListener?) : RestaurantLayoutViewHolder(itemView) {
     val priceTagImageView=itemView.findViewById<PriceTagImageView>(R.id.layout1_image)
    val foodName=itemView.findViewById<TextView>(R.id.captionText)
    val foodCategory=itemView.findViewById<TextView>(R.id.captionSubText)

    /**
     * The listener is registered once, when the holder is created. The position is read at click
     * time, so it stays correct when RecyclerView rebinds this holder to another row.
     */
    init {
        itemView.setOnClickListener {
            listener?.onClick(adapterPosition)
        }
    }
}
