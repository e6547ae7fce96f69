/*
 * Feeds a vertical RecyclerView list of ReferenceItem rows, each showing a logo, title, two
 * subtitles, optional status and time, and a divider. Rows are bound by position from the list
 * given to the constructor, which is kept by reference, so changes to it show only after the
 * RecyclerView is notified. A tap reports the layout tag "H", the row position and the item's
 * layout id to the listener given through setOnClick, which must be set before any row is tapped.
 */
package com.app.foodmandu.feature.Custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;
import com.app.foodmandu.model.ReferenceItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SmallImageVerticalAdapter extends RecyclerView.Adapter<SmallImageVerticalAdapter.SmallImageVerticalViewHolder> {

    private final List<ReferenceItem> referenceItem;
    private final Context context;
    /**
     * Set only through setOnClick; stays null until then.
     */
    private OnHomeElementClickListener onHomeElementClickListener;

    public SmallImageVerticalAdapter(Context context, List<ReferenceItem> referenceItems) {

        this.context=context;
        this.referenceItem=referenceItems;

    }

    @NonNull
    @Override
    public SmallImageVerticalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycle_10,parent,false);
        return new SmallImageVerticalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SmallImageVerticalViewHolder holder, int position) {
        holder.resName.setText(referenceItem.get(position).getTitle());
        holder.resLocation.setText(referenceItem.get(position).getSubtitle1());
        holder.resCategory.setText(referenceItem.get(position).getSubtitle2());
        // A null or empty logo URL falls back to the bundled placeholder, so a recycled row never
        // keeps the previous row's logo.
        if(referenceItem.get(position).getLogo()!=null && !referenceItem.get(position).getLogo().isEmpty()){
            Picasso.get().load(referenceItem.get(position).getLogo()).into(holder.resLogo);
        }else {
            Picasso.get().load(R.drawable.foodmandu_placeholder).into(holder.resLogo);
        }
        // Status and time are set to GONE when empty and back to VISIBLE otherwise, so a recycled
        // row shows them again; getExtraInfo1 and getExtraInfo2 must not return null.
        if(referenceItem.get(position).getExtraInfo1().isEmpty()){
            holder.resStatus.setVisibility(View.GONE);
        }else {
            holder.resStatus.setVisibility(View.VISIBLE);
            holder.resStatus.setText(referenceItem.get(position).getExtraInfo1());
        }
        if(referenceItem.get(position).getExtraInfo2().isEmpty()){
            holder.resTime.setVisibility(View.GONE);
        }else {
            holder.resTime.setVisibility(View.VISIBLE);
            holder.resTime.setText(referenceItem.get(position).getExtraInfo2());
        }

        // Only the last row hides its divider; with five items, position 4 hides it and 0 to 3
        // show it. Both branches set visibility because rows are recycled.
        if (position == referenceItem.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return referenceItem.size();
    }

    /**
     * Holds one row's views and forwards taps from the whole row.
     */
    class SmallImageVerticalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView resLogo;
        TextView resName,resLocation,resCategory,resStatus,resTime;
        View divider;

        SmallImageVerticalViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            divider=itemView.findViewById(R.id.vwDivider);
            resName=itemView.findViewById(R.id.id_resname);
            resLocation=itemView.findViewById(R.id.id_reslocation);
            resCategory=itemView.findViewById(R.id.id_rescategory);
            resLogo=itemView.findViewById(R.id.layoutB_logo);
            resStatus=itemView.findViewById(R.id.layoutB_stat);
            resTime=itemView.findViewById(R.id.layoutB_time);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at tap time, so the reported position and item follow any
            // moves since binding.
            onHomeElementClickListener.onElementClicked("H", getAdapterPosition(),referenceItem.get(getAdapterPosition()).getLayoutItemId());
        }


    }
    public void setOnClick(OnHomeElementClickListener onHomeElementClickListener) {
        this.onHomeElementClickListener = onHomeElementClickListener;

    }
}
