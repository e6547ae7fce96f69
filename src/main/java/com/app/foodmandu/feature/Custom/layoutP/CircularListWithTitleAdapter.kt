/*
 * Feeds a RecyclerView with ReferenceItems, turning the last list slot into a see-more cell.
 * getItemViewType marks the position referenceItems.size - 1 as see-more and every earlier one as
 * content. onCreateViewHolder inflates the matching layout and holder for that type, and
 * onBindViewHolder binds it. getItemCount decides whether that last slot is shown at all. For
 * example, with 5 items and a setting that has an image, the count is 5: positions 0-3 are content
 * and 4 is see-more. Without such a setting, the count is 4 and the fifth item is never displayed.
 */
package com.app.foodmandu.feature.Custom.layoutP

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.feature.Custom.OnHomeElementClickListener
import com.app.foodmandu.model.ReferenceItem
import com.app.foodmandu.model.SeeMoreSetting
import com.squareup.picasso.Picasso

class CircularListWithTitleAdapter(private val referenceItems: List<ReferenceItem>,
                                   private val onHomeElementClickListener: OnHomeElementClickListener,
                                   private val seeMoreSetting: SeeMoreSetting?
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var viewContent=0
    private val viewSeeMore=1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout and holder class chosen here must match the view type, because
        // onBindViewHolder casts the holder by that same type.
        return if(viewType==viewContent){
            val view= LayoutInflater.from(parent.context).inflate(R.layout.item_recycle_12,parent,false)
            CircularListViewHolder(view,onHomeElementClickListener)
        }else{
            val view= LayoutInflater.from(parent.context).inflate(R.layout.item_recycle_12_more,parent,false)
            CircularListSeeMoreViewHolder(view,onHomeElementClickListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The view type is recomputed from the position, so this cast matches the holder made in
        // onCreateViewHolder.
        if(getItemViewType(position)==viewContent){
            (holder as CircularListViewHolder).bind(referenceItems[position])
        }else{
            (holder as CircularListSeeMoreViewHolder).apply {
                // Blank or missing values become null, not an empty string, because Picasso
                // rejects an empty path but accepts null.
                Picasso.get().load(seeMoreSetting?.image?.takeIf { it.isNotBlank() }).into(imageView)
                Picasso.get().load(seeMoreSetting?.icon?.takeIf { it.isNotBlank() }).into(iconview)
            }
        }
    }

    /**
     * The last slot is counted only when a setting exists with a non-empty image or title;
     * otherwise the count stops one short of the list size.
     */
    override fun getItemCount(): Int {
        return when(seeMoreSetting){
            null-> referenceItems.size-1
            else->{
                when{
                    !seeMoreSetting.image.isNullOrEmpty()->referenceItems.size
                    !seeMoreSetting.title.isNullOrEmpty()->referenceItems.size
                    else->referenceItems.size-1
                }
            }
        }
    }

    /**
     * Only the final index of the list is see-more, whether or not getItemCount includes it.
     */
    override fun getItemViewType(position: Int): Int {
        return when{
            position == referenceItems.size -1 ->{ viewSeeMore }
            else -> { viewContent }
        }
    }
}
