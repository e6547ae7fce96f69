/*
 * Adapter that shows each cancel-tip reason as a tag inflated from adapter_tag; all holders share
 * one click listener, which receives only the tapped position.
 */
package com.app.foodmandu.feature.cart.cancelTip

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.model.CancelTipFeedback
import com.app.foodmandu.model.listener.OnItemClickListener

class CancelTipAdapter (
    val dataList: List<CancelTipFeedback>?,
    val listener: OnItemClickListener
) : RecyclerView.Adapter<CancelTipVH>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CancelTipVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_tag, parent, false)
        return CancelTipVH(view, listener)
    }

    override fun getItemCount(): Int {
        // A null list shows as zero items.
        return dataList?.size?:0
    }

    override fun onBindViewHolder(holder: CancelTipVH, position: Int) {
        // Only reached for positions below getItemCount, so the list is non-null here.
        holder.bind(dataList?.get(position))
    }
}
