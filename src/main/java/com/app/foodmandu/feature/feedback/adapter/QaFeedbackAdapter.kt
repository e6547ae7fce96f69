/*
 * Binds a list of yes/no feedback questions to rows inflated from item_qa_feedback. The same
 * updateData flag and listener are passed into every view holder it creates, so all rows of one
 * adapter are either editable or read-only together.
 */
package com.app.foodmandu.feature.feedback.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.app.foodmandu.R
import com.app.foodmandu.model.QaFeedback
import com.app.foodmandu.model.listener.OnTwoOptionsClickListener

class QaFeedbackAdapter(
    val dataList: List<QaFeedback>,
    val updateData: Boolean,
    val listener: OnTwoOptionsClickListener
) : RecyclerView.Adapter<QaFeedbackVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QaFeedbackVH =
        QaFeedbackVH(
            updateData,
            listener,
            LayoutInflater.from(parent.context).inflate(R.layout.item_qa_feedback, parent, false)
        )

    override fun getItemCount(): Int = dataList.size

    /**
     * Rows are bound by position, and the holder reads its adapterPosition again when reporting
     * clicks.
     */
    override fun onBindViewHolder(holder: QaFeedbackVH, position: Int) {
        if (dataList[position] != null)
            holder.bind(dataList[position])
    }
}
