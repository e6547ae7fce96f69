/*
 * Shows a row of delivery time slots with one highlighted available slot, greyed-out unavailable
 * slots and a warning dialog for taps on unavailable ones. Despite its name, dateList holds
 * TimeSlot items. Clicking an available slot reports its position to the listener, records it as
 * selected and redraws all rows.
 */
package com.app.foodmandu.feature.cart.deliveryDateTime

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.app.foodmandu.R
import com.app.foodmandu.model.deliveryDateTime.TimeSlot
import com.app.foodmandu.model.listener.OnItemClickListener
import com.app.foodmandu.util.Util

class DeliveryTimeAdapter(
    private val dateList: List<TimeSlot>?,
    val listener: OnItemClickListener?
) :
    RecyclerView.Adapter<DeliveryTimeViewHolder>() {

    /**
     * Defaults to the first slot. setSelectedTime overwrites it without redrawing, so callers
     * should set it before the list is bound or refresh afterwards.
     */
    private var selectedPos = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeliveryTimeViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_delivery_time, parent, false)
        return DeliveryTimeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dateList?.size ?: 0
    }

    override fun onBindViewHolder(holder: DeliveryTimeViewHolder, position: Int) {
        val date = dateList?.get(position)
        holder.txvDate.text = date?.name
        holder.itemView.setOnClickListener {
            // adapterPosition reflects the holder's current place at click time, and a null list
            // or item is treated as unavailable.
            if (dateList?.get(holder.adapterPosition)?.available == true) {
                listener?.onClick(holder.adapterPosition)
                selectedPos = position
                notifyDataSetChanged()
            } else {
                showServiceTimeUnavailable(
                    holder.itemView.context,
                    dateList?.get(holder.adapterPosition)?.unavailableMsg
                )
            }

        }
        // An available slot is white on bg_delivery_time when selected, otherwise primary text on
        // bg_delivery_time_unselected. An unavailable slot always gets disabled text on bg_white,
        // whatever selectedPos holds.
        if (date?.available == true) {
            if (selectedPos == position) {
                holder.txvDate.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.white
                    )
                )
                holder.frmDate.setBackgroundResource(R.drawable.bg_delivery_time)
            } else {
                holder.txvDate.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.colorTextPrimary
                    )
                )
                holder.frmDate.setBackgroundResource(R.drawable.bg_delivery_time_unselected)
            }
        } else {
            holder.txvDate.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.colorDisabledText
                )
            )
            holder.frmDate.setBackgroundResource(R.drawable.bg_white)
        }
    }

    private fun showServiceTimeUnavailable(context: Context, msg: String?) {
        // The dialog shows the slot's unavailableMsg, which may be null, and the supplied callback
        // only returns true.
        Util.warningDialogCallback(context, msg, Handler.Callback { true })
    }

    fun setSelectedTime(position: Int) {
        selectedPos = position
    }

}
