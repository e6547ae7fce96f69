/*
 * Shows one yes/no question row with a title and two radio buttons. In editable mode a button
 * becoming checked reports the row's adapter position to the listener, first for yes and second
 * for no, and the row starts from the item's defaultValue. In read-only mode both buttons are
 * disabled and show the item's value.
 */
package com.app.foodmandu.feature.feedback.adapter

import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.app.foodmandu.R
import com.app.foodmandu.model.QaFeedback
import com.app.foodmandu.model.listener.OnTwoOptionsClickListener

class QaFeedbackVH(
    val updateData: Boolean,
    val listener: OnTwoOptionsClickListener,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    val title: TextView? = itemView.findViewById(R.id.txvFeedTitle)
    val rbYes: RadioButton? = itemView.findViewById(R.id.rbYes)
    val rbNo: RadioButton? = itemView.findViewById(R.id.rbNo)

    fun bind(data: QaFeedback?) {

        title?.text = data?.title

        if (updateData) {
            // Listeners are reattached on every bind, replacing those from a recycled row. Only a
            // change to checked is reported, so clearing a button sends nothing.
            rbYes?.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked)
                    listener.onFirstClick(adapterPosition)
            }
            rbNo?.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) listener.onSecondClick(adapterPosition)
            }

            // This runs after the listeners are set, so restoring a default reports it. For
            // example, a defaultValue of "true" checks rbYes and calls onFirstClick with this
            // row's position.
            setDefaultValue(data)
        } else {
            rbYes?.isEnabled = false
            rbNo?.isEnabled = false
            setValue(data)
        }
    }

    private fun setDefaultValue(data: QaFeedback?) {
        // Both buttons are cleared first, so a null value or any text other than "true" or "false"
        // leaves both unchecked rather than showing a previous row's state.
        rbYes?.isChecked = false
        rbNo?.isChecked = false
        when (data?.defaultValue ?: return) {
            "true" -> rbYes?.isChecked = true
            "false" -> rbNo?.isChecked = true

        }
    }

    /**
     * Read-only rows show the stored value rather than defaultValue, and no listener is attached
     * here to report it.
     */
    private fun setValue(data: QaFeedback?) {
        rbYes?.isChecked = false
        rbNo?.isChecked = false
        when(data?.value ?: return){
            "true" -> rbYes?.isChecked = true
            "false" -> rbNo?.isChecked = true
        }
    }
}
