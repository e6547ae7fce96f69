/*
 * Feeds a horizontal RecyclerView with food cards built from ReferenceItem entries, plus one
 * trailing "see more" card configured by SeeMoreSetting. The constructor appends a null to the
 * list so that the last index maps to the see-more view type. getItemViewType keys on that index,
 * and onCreateViewHolder and onBindViewHolder pick the layout and holder from it. Taps go to the
 * OnHomeElementClickListener passed to setOnClick.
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
import com.app.foodmandu.model.SeeMoreSetting;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LargeHorizonalFoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; VIEW_SEEMORE marks only the final list slot.
     */
    private static final int VIEW_CONTENT = 0;
    private static final int VIEW_SEEMORE = 1;
    /**
     * Holds the caller's list itself rather than a copy, so the null appended in the constructor
     * also appears in the caller's list.
     */
    private final List<ReferenceItem> referenceItem;
    private Context context;
    private SeeMoreSetting seeMoreSetting;
    private OnHomeElementClickListener onHomeElementClickListener;

    public LargeHorizonalFoodAdapter(Context context, List<ReferenceItem> referenceItem, SeeMoreSetting seeMoreSetting) {
        this.context = context;

        this.seeMoreSetting = seeMoreSetting;
        this.referenceItem = referenceItem;
        // Extra trailing slot for the "see more" item
        this.referenceItem.add(null);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v;
        if (viewType == VIEW_CONTENT) {
            v = inflater.inflate(R.layout.item_recycle_8, parent, false);
            return new LargeHorizontalFoodViewHolder(v);
        } else {
            v = inflater.inflate(R.layout.item_recycle_8_more, parent, false);
            return new SeeMoreViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Real items sit at every index but the last; the null slot reaches the else branch only
        // because its index is size()-1.
        if (getItemViewType(position) == VIEW_CONTENT) {
            LargeHorizontalFoodViewHolder viewHolder = (LargeHorizontalFoodViewHolder) holder;
            viewHolder.priceTagImageView.setFoodImage(referenceItem.get(position).getImageUrl());
            viewHolder.priceTagImageView.setFoodPrice(referenceItem.get(position).getSubtitle2());
            viewHolder.menuName.setText(referenceItem.get(position).getTitle());
            viewHolder.menupcs.setText(referenceItem.get(position).getSubtitle1());
            viewHolder.resLocation.setText(referenceItem.get(position).getSubtitle3());
            // An empty logo string loads the bundled placeholder drawable instead of a URL.
            if (referenceItem.get(position).getLogo().isEmpty()) {
                Picasso.get().load(R.drawable.foodmandu_placeholder).into(viewHolder.resLogo);
            } else {
                Picasso.get().load(referenceItem.get(position).getLogo())
                        .into(viewHolder.resLogo);
            }
        } else {
            SeeMoreViewHolder viewHolder = (SeeMoreViewHolder) holder;
            viewHolder.textView.setText(seeMoreSetting.getTitle());

            // Image and icon loads are skipped for empty strings, leaving those views as the
            // layout defines them.
            if (!seeMoreSetting.getImage().isEmpty())
                Picasso.get().load(seeMoreSetting.getImage()).into(viewHolder.imageView);

            if (!seeMoreSetting.getIcon().isEmpty())
                Picasso.get().load(seeMoreSetting.getIcon()).into(viewHolder.iconview);
        }
    }

    @Override
    public int getItemCount() {
        // When the setting has neither image nor title, the trailing null slot is left out of the
        // count. With three items plus the null, the count drops from 4 to 3 and the see-more card
        // is never shown.
        if (seeMoreSetting.getImage() == null && seeMoreSetting.getTitle() == null) {
            return referenceItem.size() - 1;
        }
        return referenceItem.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: three items plus the appended null give size 4, so only position 3 is
        // VIEW_SEEMORE.
        if (position == referenceItem.size() - 1)
            return VIEW_SEEMORE;

        return VIEW_CONTENT;
    }

    class LargeHorizontalFoodViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView resLogo;
        PriceTagImageView priceTagImageView;
        TextView resLocation;
        TextView menuName;
        TextView menupcs;

        LargeHorizontalFoodViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            priceTagImageView = itemView.findViewById(R.id.layoutF_image);
            menuName = itemView.findViewById(R.id.layoutF_name);
            menupcs = itemView.findViewById(R.id.layoutF_pcs);
            resLocation = itemView.findViewById(R.id.layoutF_location);
            resLogo = itemView.findViewById(R.id.layoutF_logo);
        }

        @Override
        public void onClick(View view) {
            // Reports type "F", the tapped position and that item's layout item id, all read at
            // the holder's adapter position at the moment of the tap.
            onHomeElementClickListener.onElementClicked("F", getAdapterPosition(), referenceItem.get(getAdapterPosition()).getLayoutItemId());
        }
    }

    class SeeMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        TextView textView;
        ImageView iconview;

        SeeMoreViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imageView = itemView.findViewById(R.id.layout8_moreimage);
            textView = itemView.findViewById(R.id.layout8_moretext);
            iconview = itemView.findViewById(R.id.layout8_moreicon);
        }

        @Override
        public void onClick(View v) {
            // The see-more card carries no item data, so only the bare callback fires.
            onHomeElementClickListener.onSeeMoreClicked();

        }
    }

    /**
     * Must be set before the first tap, because both holders call this listener directly.
     */
    public void setOnClick(OnHomeElementClickListener onClick) {
        onHomeElementClickListener = onClick;
    }
}
