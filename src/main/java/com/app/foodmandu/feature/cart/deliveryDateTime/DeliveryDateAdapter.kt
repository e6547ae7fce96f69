/*
 * Shows a row of delivery dates, highlighting one selected available date and greying out
 * unavailable ones. It reuses DeliveryTimeViewHolder through an import alias, so
 * adapter_delivery_date must contain txvDate and frmDate. Taps on available dates go to the
 * listener and move the highlight, while taps on unavailable dates show that date's message in a
 * warning dialog.
 */
package com.app.foodmandu.feature.cart.deliveryDateTime

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.app.foodmandu.R
import com.app.foodmandu.model.deliveryDateTime.AvailableDate
import com.app.foodmandu.model.listener.OnItemClickListener
import com.app.foodmandu.util.Util
import com.app.foodmandu.feature.cart.deliveryDateTime.DeliveryTimeViewHolder as DeliveryDateViewHolder

class DeliveryDateAdapter(private val dateList: List<AvailableDate>?, val listener: OnItemClickListener?) :
    RecyclerView.Adapter<DeliveryDateViewHolder>() {

    /**
     * Starts at 0, so the first row is highlighted (if available) until a click or setSelectedDate
     * changes it. The value is never checked against the list size.
     */
    private var selectedPos = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeliveryDateViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_delivery_date, parent, false)
        return DeliveryDateViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dateList?.size ?: 0
    }

    override fun onBindViewHolder(holder: DeliveryDateViewHolder, position: Int) {
        val date  = dateList?.get(position)
        holder.txvDate.text = date?.name
        holder.itemView.setOnClickListener {
            // Availability is read again at click time through adapterPosition. On success every
            // row is redrawn so that the old highlight clears.
            if(dateList?.get(holder.adapterPosition)?.available == true){
                listener?.onClick(holder.adapterPosition)
                selectedPos = position
                notifyDataSetChanged()
            } else {
                showServiceTimeUnavailable(holder.itemView.context, dateList?.get(holder.adapterPosition)?.unavailableMsg)
            }

        }
        // There are three styles. An available selected row gets white text on bg_delivery_time,
        // and an available unselected row gets primary text on bg_white. An unavailable row gets
        // disabled text on bg_white even when it equals selectedPos.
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
                holder.frmDate.setBackgroundResource(R.drawable.bg_white)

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
        // The callback given to the dialog only returns true.
        Util.warningDialogCallback(context, msg, Handler.Callback { true })
    }

    /**
     * Nothing is notified here, so the new highlight appears only when the rows are next bound.
     */
    fun setSelectedDate(position: Int) {
        this.selectedPos = position
    }

}
