/*
 * Binds a vertical list of restaurant rows into item_recycle_11 holders, where each row can carry
 * a horizontal strip of child items. ButterKnife attaches the views, the text is forced to white,
 * and each row's logo and divider are set by position. When an item has children, the holder
 * builds a nested LargeVerticalAndSliderImagesAdapter over a copy of them, after stamping each
 * child with the parent's layout item id. Row taps and child taps both go to the
 * OnLayoutJElementClickListener passed to the constructor.
 */
package com.app.foodmandu.feature.Custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.foodmandu.R;
import com.app.foodmandu.model.ReferenceItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class LargeVerticalAndSliderAdapter extends RecyclerView.Adapter<LargeVerticalAndSliderAdapter.LargeVerticalViewHolder> {
    private final List<ReferenceItem> referenceItem;
    private Context context;
    private final OnLayoutJElementClickListener listener;

    public LargeVerticalAndSliderAdapter(Context context, List<ReferenceItem> referenceItem, OnLayoutJElementClickListener listener) {
        this.context = context;
        this.referenceItem = referenceItem;
        this.listener = listener;
    }

    @Override
    public LargeVerticalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_recycle_11, parent, false);
        return new LargeVerticalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LargeVerticalViewHolder holder, int position) {

        // An item with a null or empty child list hides the strip; visibility is set in both
        // branches because holders are recycled.
        if (referenceItem.get(position) != null) {
            if (referenceItem.get(position).getReferenceItemList() != null && !referenceItem.get(position).getReferenceItemList().isEmpty()) {
                // The copy is shallow, so the ids set in setAdapter land on the parent item's own
                // child objects.
                List<ReferenceItem> referenceItemList = new ArrayList<>(referenceItem.get(position).getReferenceItemList());
                holder.rcvSpotlightImage.setVisibility(View.VISIBLE);
                holder.setAdapter(referenceItemList);
            } else {
                holder.rcvSpotlightImage.setVisibility(View.GONE);
            }
        }

        holder.resName.setText(referenceItem.get(position).getTitle());
        holder.resLocation.setText(referenceItem.get(position).getSubtitle1());
        holder.resCategory.setText(referenceItem.get(position).getSubtitle2());
        if (referenceItem.get(position).getLogo() != null && !referenceItem.get(position).getLogo().isEmpty()) {
            Picasso.get().load(referenceItem.get(position).getLogo())
                    .into(holder.resLogo);
        } else {
            Picasso.get().load(R.drawable.foodmandu_placeholder).into(holder.resLogo);
        }
        // Only the final row, at size()-1, drops its divider.
        if (position == referenceItem.size() - 1) {
            holder.vwDivider.setVisibility(View.GONE);
        } else {
            holder.vwDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return referenceItem.size();
    }

    class LargeVerticalViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.id_resname)
        TextView resName;
        @BindView(R.id.id_reslocation)
        TextView resLocation;
        @BindView(R.id.id_rescategory)
        TextView resCategory;
        @BindView(R.id.imgLayoutB)
        ImageView resLogo;
        @BindView(R.id.rcvSpotlightImage)
        RecyclerView rcvSpotlightImage;
        @BindView(R.id.vwDivider)
        View vwDivider;

        LargeVerticalViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps send the link id and layout item id of the item at the current
                    // adapter position.
                    listener.onElementClicked(referenceItem.get(getAdapterPosition()).getLinkId(), referenceItem.get(getAdapterPosition()).getLayoutItemId());
                }
            });
            // Binding comes after the click listener is set and before the color calls below;
            // moved below them, those calls would hit null fields.
            ButterKnife.bind(this, itemView);

            resName.setTextColor(itemView.getContext().getResources().getColor(R.color.white));
            resLocation.setTextColor(itemView.getContext().getResources().getColor(R.color.white));
            resCategory.setTextColor(itemView.getContext().getResources().getColor(R.color.white));

        }

        void setAdapter(List<ReferenceItem> referenceItemList) {
            for (ReferenceItem referenceItem1 : referenceItemList) {
                // Each child takes the parent's layout item id, so a child tap reports the parent
                // row's id together with the child's own link id.
                referenceItem1.setLayoutItemId(referenceItem.get(getAdapterPosition()).getLayoutItemId());
            }
            // A new layout manager and adapter are created on every bind, replacing whatever the
            // recycled strip showed before.
            rcvSpotlightImage.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            LargeVerticalAndSliderImagesAdapter adapter = new LargeVerticalAndSliderImagesAdapter(referenceItemList, listener);
            rcvSpotlightImage.setAdapter(adapter);
        }
    }

}
