/*
 * Binds a vertical list of restaurant cards from ReferenceItem entries into item_recycle_6
 * holders. Each bind sets the captioned image, the text fields and the logo, hides the divider on
 * the last row, and resizes the image through HomePageImageResizeUtil. Taps are sent, with layout
 * type "D", to the listener installed through setOnClick.
 */
package com.app.foodmandu.feature.Custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;
import com.app.foodmandu.model.ReferenceItem;
import com.app.foodmandu.util.HomePageImageResizeUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LargeVerticalAdapter extends RecyclerView.Adapter<LargeVerticalAdapter.LargeVerticalViewHolder> {
    private final List<ReferenceItem> referenceItem;
    private Context context;
    private OnHomeElementClickListener onHomeElementClickListener;

    public LargeVerticalAdapter(Context context, List<ReferenceItem> referenceItem) {
        this.context = context;
        this.referenceItem = referenceItem;
    }

    @Override
    public LargeVerticalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_recycle_6, parent, false);
        return new LargeVerticalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LargeVerticalViewHolder holder, int position) {
        // A null or empty image URL hides the image view entirely; visibility is set on every bind
        // because holders are recycled.
        if (referenceItem.get(position).getImageUrl() != null && !referenceItem.get(position).getImageUrl().isEmpty()) {
            holder.transparentCaptionImageView.setImage(referenceItem.get(position).getImageUrl());
            holder.transparentCaptionImageView.setVisibility(View.VISIBLE);
        } else
            holder.transparentCaptionImageView.setVisibility(View.GONE);

        // Extra info is applied even when the image is hidden, so the caption view always holds
        // the current item's values.
        holder.transparentCaptionImageView.setExtraInfo(referenceItem.get(position).getExtraInfo1(), referenceItem.get(position).getExtraInfo2());
        holder.resName.setText(referenceItem.get(position).getTitle());
        holder.resLocation.setText(referenceItem.get(position).getSubtitle1());
        holder.resCategory.setText(referenceItem.get(position).getSubtitle2());
        // A missing logo URL loads the placeholder drawable, so a recycled holder does not keep
        // the previous row's logo.
        if (referenceItem.get(position).getLogo() != null && !referenceItem.get(position).getLogo().isEmpty()) {
            Picasso.get().load(referenceItem.get(position).getLogo())
                    .into(holder.resLogo);
        } else {
            Picasso.get().load(R.drawable.foodmandu_placeholder).into(holder.resLogo);
        }
        // The divider separates rows, so only the last row omits it; with five items, position 4
        // hides it and positions 0-3 show it.
        if (position == referenceItem.size() - 1) {
            holder.vwDivider.setVisibility(View.GONE);
        } else {
            holder.vwDivider.setVisibility(View.VISIBLE);
        }

        // The height is recomputed on each bind, whether or not the image is visible.
        HomePageImageResizeUtil.setLayoutDHeight(context, holder.transparentCaptionImageView);
    }

    @Override
    public int getItemCount() {
        return referenceItem.size();
    }

    class LargeVerticalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView resName;
        TransparentCaptionImageView transparentCaptionImageView;
        TextView resLocation;
        TextView resCategory;
        ImageView resLogo;
        View vwDivider;

        LargeVerticalViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            transparentCaptionImageView = itemView.findViewById(R.id.layoutD_image);
            resName = itemView.findViewById(R.id.id_resname);
            resLocation = itemView.findViewById(R.id.id_reslocation);
            resCategory = itemView.findViewById(R.id.id_rescategory);
            resLogo = itemView.findViewById(R.id.layoutB_logo);
            vwDivider = itemView.findViewById(R.id.vwDivider);
        }

        @Override
        public void onClick(View view) {
            // Reads the item at the holder's current adapter position when tapped, so the report
            // matches the row as it stands after any shifts.
            onHomeElementClickListener.onElementClicked("D", getAdapterPosition(), referenceItem.get(getAdapterPosition()).getLayoutItemId());
        }

    }

    /**
     * Must be set before the first tap, because onClick calls the listener directly.
     */
    public void setOnClick(OnHomeElementClickListener onClick) {
        onHomeElementClickListener = onClick;
    }

}
