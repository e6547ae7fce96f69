/*
 * Caches a row's txvDate text and frmDate frame once per holder. Both delivery adapters bind
 * through it, so each layout they inflate needs both ids.
 */
package com.app.foodmandu.feature.cart.deliveryDateTime

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.app.foodmandu.R

class DeliveryTimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val txvDate: TextView = itemView.findViewById(R.id.txvDate)
    val frmDate: FrameLayout = itemView.findViewById(R.id.frmDate)
}
