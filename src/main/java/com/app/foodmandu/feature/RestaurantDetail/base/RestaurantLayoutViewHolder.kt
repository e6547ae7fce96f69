/*
 * Open base holder type that RestaurantLayoutAdapter's rows extend.
 */
package com.app.foodmandu.feature.RestaurantDetail.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class RestaurantLayoutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
