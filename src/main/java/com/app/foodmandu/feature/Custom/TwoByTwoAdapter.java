/*
 * Binds ReferenceItem entries to tiles that pair a TransparentCaptionImageView with a name and
 * location. Each bind sets the image with a fade-in, fills the caption from the item's two
 * extra-info strings, sets title and first subtitle, then calls
 * HomePageImageResizeUtil.setLayoutIHeight on the image view. A tap reports the tag "I", the row
 * position and the item's layout id to the listener from setOnClick.
 */
package com.app.foodmandu.feature.Custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;
import com.app.foodmandu.model.ReferenceItem;
import com.app.foodmandu.util.HomePageImageResizeUtil;

import java.util.List;

public class TwoByTwoAdapter extends RecyclerView.Adapter<TwoByTwoAdapter.TwoByTwoViewHolder> {

    private final List<ReferenceItem> referenceItems;
    private final Context context;
    /**
     * Null until setOnClick is called.
     */
    private OnHomeElementClickListener onHomeElementClickListener;

    public TwoByTwoAdapter(Context context1, List<ReferenceItem> referenceItems1) {
        context=context1;
        this.referenceItems=referenceItems1;

    }
    @Override
    public TwoByTwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_recycle_4,parent,false);
        return new TwoByTwoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TwoByTwoViewHolder holder, int position) {

            // setImage skips null or empty URLs, so such a tile keeps the image its recycled view
            // last showed.
            holder.transparentCaptionImageView.setImage(referenceItems.get(position).getImageUrl());
            // Both extra-info values must be non-null; when both are empty the caption is hidden.
            holder.transparentCaptionImageView.setExtraInfo
                    (referenceItems.get(position).getExtraInfo1(),referenceItems.get(position).getExtraInfo2());
            holder.resName.setText(referenceItems.get(position).getTitle());
            holder.resLocation.setText(referenceItems.get(position).getSubtitle1());

            HomePageImageResizeUtil.setLayoutIHeight(context,holder.transparentCaptionImageView);



    }

    @Override
    public int getItemCount() {
        return referenceItems.size();
    }

    class TwoByTwoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TransparentCaptionImageView transparentCaptionImageView;
        TextView resName,resLocation;

        public  TwoByTwoViewHolder(View itemView){
            super(itemView);
            itemView.setOnClickListener(this);
            transparentCaptionImageView=itemView.findViewById(R.id.layoutI_image);
            resName=itemView.findViewById(R.id.layoutI_name);
            resLocation=itemView.findViewById(R.id.layoutI_location);

        }
        @Override
        public void onClick(View v) {
            // setOnClick must have been called first; position and item are read when the tap
            // happens.
            onHomeElementClickListener.onElementClicked("I", getAdapterPosition(),referenceItems.get(getAdapterPosition()).getLayoutItemId());

        }
    }
    public void setOnClick(OnHomeElementClickListener onHomeElementClickListener){
        this.onHomeElementClickListener=onHomeElementClickListener;

    }

}
