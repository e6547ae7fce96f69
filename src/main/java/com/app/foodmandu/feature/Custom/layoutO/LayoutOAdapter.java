/*
 * Binds a list of ReferenceItem entries into item_layout_o rows, each showing a title, up to two
 * optional subtitles and an image, and reports row taps to an OnHomeElementClickListener.
 * LayoutOViewHolder supplies the views. The list passed to the constructor is read directly when
 * binding, when counting and when a row is tapped, so it must stay in step with the notify calls
 * made by whoever owns it.
 */
package com.app.foodmandu.feature.Custom.layoutO;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;
import com.app.foodmandu.feature.Custom.OnHomeElementClickListener;
import com.app.foodmandu.model.ReferenceItem;
import com.app.foodmandu.util.ImageLoadUtil;
import com.app.foodmandu.util.ImageResizeUtil;

import java.util.List;

public class LayoutOAdapter extends RecyclerView.Adapter<LayoutOViewHolder> {

    private final Context context;
    private final List<ReferenceItem> referenceItem;
    private final OnHomeElementClickListener onHomeElementClickListener;

    public LayoutOAdapter(Context context, List<ReferenceItem> referenceItem, OnHomeElementClickListener onHomeElementClickListener) {
        this.context=context;
        this.referenceItem=referenceItem;
        this.onHomeElementClickListener = onHomeElementClickListener;
    }

    @Override
    public LayoutOViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_layout_o, parent, false);
        return new LayoutOViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LayoutOViewHolder holder, int position) {
        // A null entry returns before any text, visibility or click listener is set, so the row
        // keeps whatever a recycled holder last showed.
        final ReferenceItem item = referenceItem.get(position);
        if (item == null) {
            return;
        }
        holder.txtTitle.setText(item.getTitle());

        if(item.getSubtitle1()!=null && !item.getSubtitle1().isEmpty()) {
            holder.txtSubTitle1.setText(item.getSubtitle1());
            holder.txtSubTitle1.setVisibility(View.VISIBLE);
        }
        else {
            holder.txtSubTitle1.setVisibility(View.GONE);
        }

        // Besides null and empty, the price text "Rs 0.0" hides the second subtitle, in any letter
        // case (for example "rs 0.0").
        if(item.getSubtitle2()!=null && !item.getSubtitle2().isEmpty() && !item.getSubtitle2().equalsIgnoreCase("Rs 0.0")) {
            holder.txtSubTitle2.setText(item.getSubtitle2());
            holder.txtSubTitle2.setVisibility(View.VISIBLE);
        }
        else{
            holder.txtSubTitle2.setVisibility(View.GONE);
        }

        ImageLoadUtil.loadHomeImage(this.context,item.getImageUrl(),holder.image, R.drawable.ph_o);
        ImageResizeUtil.setLayoutOHeight(this.context,holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than captured at bind time, so
                // the id sent with layout code "O" matches the row's current place in the list.
                onHomeElementClickListener.onElementClicked("O", holder.getAdapterPosition(), referenceItem.get(holder.getAdapterPosition()).getLayoutItemId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return referenceItem.size();
    }
}
