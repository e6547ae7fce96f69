/*
 * Shows a horizontal strip of child ReferenceItem cards for one row of
 * LargeVerticalAndSliderAdapter; each card is an image with an optional price caption. The parent
 * adapter creates this adapter on each bind, passing the child list and the shared click listener.
 * Taps report the child's link id and the layout item id the parent stamped on it.
 */
package com.app.foodmandu.feature.Custom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.foodmandu.R;
import com.app.foodmandu.model.ReferenceItem;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LargeVerticalAndSliderImagesAdapter extends RecyclerView.Adapter<LargeVerticalAndSliderImagesAdapter.LargeVerticalAndSliderImageViewHolder> {

    private final List<ReferenceItem> referenceItemList;
    private final OnLayoutJElementClickListener listener;

    LargeVerticalAndSliderImagesAdapter(List<ReferenceItem> referenceItemList, OnLayoutJElementClickListener listener) {
        this.referenceItemList = referenceItemList;
        this.listener = listener;
    }

    @Override
    public LargeVerticalAndSliderImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LargeVerticalAndSliderImageViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_price_tag_image, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final LargeVerticalAndSliderImageViewHolder viewHolder, int position) {
        final ReferenceItem referenceCollectionItem = referenceItemList.get(position);
        // Null entries return before any view is touched.
        if (referenceCollectionItem == null)
            return;

        // An empty image URL starts no load; otherwise the ph_j placeholder shows until the image
        // arrives.
        if (!referenceCollectionItem.getImageUrl().isEmpty()) {
            // Picasso's built-in fade is turned off so that the only fade is the callback's own
            // one-second alpha animation, from 0 to 1 on an accelerating curve, after a successful
            // load.
            Picasso.get().load(referenceCollectionItem.getImageUrl())
                    .placeholder(R.drawable.ph_j)
                    .noFade()
                    .into(viewHolder.layoutJImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            Animation fadeIn = new AlphaAnimation(0, 1);
                            fadeIn.setInterpolator(new AccelerateInterpolator());
                            fadeIn.setDuration(1000);
                            viewHolder.layoutJImage.startAnimation(fadeIn);
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
        }

        // The caption is shown only for a non-null, non-empty subtitle2 and hidden otherwise,
        // which resets recycled holders.
        if (referenceCollectionItem.getSubtitle2() != null && !referenceCollectionItem.getSubtitle2().isEmpty()) {
            viewHolder.pricecaptionTextJ.setText(referenceCollectionItem.getSubtitle2());
            viewHolder.pricecaptionTextJ.setVisibility(View.VISIBLE);
        } else {
            viewHolder.pricecaptionTextJ.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return referenceItemList.size();
    }

    class LargeVerticalAndSliderImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgLayoutJ)
        ImageView layoutJImage;
        @BindView(R.id.pricecaptionTextJ)
        TextView pricecaptionTextJ;

        LargeVerticalAndSliderImageViewHolder(View itemView) {
            super(itemView);
            // Fields are bound before the listener is attached; the listener reads only the list,
            // not these fields.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picks the child by the holder's adapter position at tap time, and returns
                    // its link id along with the layout item id the parent stamped on it.
                    listener.onElementClicked(referenceItemList.get(getAdapterPosition()).getLinkId(),
                            referenceItemList.get(getAdapterPosition()).getLayoutItemId());
                }
            });
        }
    }
}
