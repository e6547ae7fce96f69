/*
 * Binds one cancel-reason row, showing the reason text and switching between the selected and
 * unselected tag styles. Tapping anywhere on the row reports the holder's adapter position to the
 * listener, so the owner decides how selection changes before rebinding.
 */
package com.app.foodmandu.feature.cart.cancelTip

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.app.foodmandu.R
import com.app.foodmandu.model.CancelTipFeedback
import com.app.foodmandu.model.listener.OnItemClickListener

class CancelTipVH(itemView: View, val listener: OnItemClickListener) :
    RecyclerView.ViewHolder(itemView) {

    private val txvTitle: TextView = itemView.findViewById(R.id.txvTitle)
    private val frmReason: FrameLayout = itemView.findViewById(R.id.frmReason)

    init {
        // adapterPosition is read at click time, so it can be RecyclerView.NO_POSITION (-1) while
        // the item is being removed.
        itemView.setOnClickListener { listener.onClick(adapterPosition) }
    }

    fun bind(data: CancelTipFeedback?) {
        txvTitle.text = data?.value
        // A null item counts as unselected and gets the plain tag style with primary text colour.
        if (data?.isSelected == true) {
            frmReason.setBackgroundResource(R.drawable.bg_cancel_reason_tag_selected)
            txvTitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
        } else {
            frmReason.setBackgroundResource(R.drawable.bg_cancel_reason_tag)
            txvTitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorTextPrimary))
        }
    }
}
