/*
 * Holds the trailing see-more cell of CircularListWithTitleAdapter, whose onBindViewHolder loads
 * images into its views. Any tap on the whole item goes to the shared listener's onSeeMoreClicked,
 * with no position attached.
 */
package com.app.foodmandu.feature.Custom.layoutP

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.feature.Custom.OnHomeElementClickListener

class CircularListSeeMoreViewHolder(itemView: View, val listener: OnHomeElementClickListener) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    /**
     * These views are public vars so the adapter can load the see-more image and icon into them
     * directly.
     */
    var imageView: ImageView = itemView.findViewById(R.id.layout1_moreimage)
    var textView: TextView = itemView.findViewById(R.id.layout1_moretext)
    var iconview:ImageView = itemView.findViewById(R.id.layout1_moreicon)

    init{
        itemView.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        listener.onSeeMoreClicked()
    }
}
