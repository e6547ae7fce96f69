/*
 * Binds ReferenceItem entries to tiles of an image over a title. Each bind loads the item's image,
 * or the bundled placeholder when its URL is empty, sets the title, then passes both views to
 * HomePageImageResizeUtil.setLayoutGHeight. A tap reports the tag "G", the row position and the
 * item's layout id to the listener from setOnClick.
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

public class ThreeByTwoAdapter extends RecyclerView.Adapter<ThreeByTwoAdapter.ThreeByTwoViewHolder> {

    private final List<ReferenceItem> referenceItems;
    private final Context context;
    private OnHomeElementClickListener onHomeElementClickListener;


    public ThreeByTwoAdapter(Context context, List<ReferenceItem> referenceItems) {
        this.context=context;
        this.referenceItems=referenceItems;
    }

    @Override
    public ThreeByTwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_threebytwo,parent,false);
        return new ThreeByTwoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThreeByTwoViewHolder holder, int position) {

        // getImageUrl must not return null, since isEmpty is called on it; the empty case loads
        // the placeholder so a recycled tile does not keep an old image.
        if (referenceItems.get(position).getImageUrl().isEmpty()) {

            Picasso.get().load(R.drawable.foodmandu_placeholder).into(holder.imageView);
        } else {
            Picasso.get().load(referenceItems.get(position).getImageUrl()).into(holder.imageView);
        }

        holder.textView.setText(referenceItems.get(position).getTitle());

        // Called on every bind rather than once per holder.
        HomePageImageResizeUtil.setLayoutGHeight(context,holder.imageView,holder.textView);

    }

    @Override
    public int getItemCount() {
        return referenceItems.size();
    }

    class ThreeByTwoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView textView;

        ThreeByTwoViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
             imageView=itemView.findViewById(R.id.layoutG_image);
            textView=itemView.findViewById(R.id.layoutG_text);
        }

        @Override
        public void onClick(View v) {
            // Needs setOnClick to have been called first; the position is read when the tap
            // happens.
            onHomeElementClickListener.onElementClicked("G", getAdapterPosition(),referenceItems.get(getAdapterPosition()).getLayoutItemId());
        }


    }
    public void setOnClick(OnHomeElementClickListener onHomeElementClickListener){
        this.onHomeElementClickListener=onHomeElementClickListener;

    }
}
