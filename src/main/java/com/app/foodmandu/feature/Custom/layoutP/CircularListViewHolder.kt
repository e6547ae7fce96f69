/*
 * Shows one ReferenceItem as a circular image with a title and subtitle, and reports taps to the
 * shared listener. CircularListWithTitleAdapter creates it for content positions and calls bind
 * for each. Views are looked up once, when the holder is created, and reused each time the holder
 * is recycled.
 */
package com.app.foodmandu.feature.Custom.layoutP

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.feature.Custom.OnHomeElementClickListener
import com.app.foodmandu.model.ReferenceItem
import com.squareup.picasso.Picasso

class CircularListViewHolder(itemView: View, val listener: OnHomeElementClickListener) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    /**
     * The !! makes construction fail at once if the inflated layout lacks any of these three
     * views.
     */
    private val circleLogo = itemView.findViewById<ImageView>(R.id.layoutcircle_icon)!!
    private val txvItemTitle = itemView.findViewById<TextView>(R.id.txvItemTitle)!!
    private val txvItemSubtitle1 = itemView.findViewById<TextView>(R.id.txvItemSubtitle1)!!

    init {
        itemView.setOnClickListener(this)
    }

    fun bind(data:ReferenceItem?){
        // A null item returns early, so a recycled holder keeps whatever it showed before.
        if (data == null) return

        // A null or empty URL loads the bundled placeholder drawable instead of a remote image.
        if (data.imageUrl.isNullOrEmpty())
            Picasso.get().load(R.drawable.foodmandu_placeholder)
                .into(circleLogo)
        else Picasso.get().load(data.imageUrl)
            .into(circleLogo)


        txvItemTitle.setText(data.title)
        txvItemSubtitle1.setText(data.subtitle1)
    }

    override fun onClick(view: View) {
        // The current adapterPosition is read at tap time, so it follows later list changes;
        // RecyclerView reports -1 if the holder is no longer bound.
        listener.onElementClicked("C", adapterPosition, 0)
    }

}
