/*
 * Shows ReferenceItem entries as circular icon-and-title cells in a RecyclerView and reports taps
 * to the OnHomeElementClickListener given at construction. Each bound cell loads its image with
 * Picasso and falls back to a placeholder drawable when the URL is empty. A tap sends the tag "C",
 * the adapter position and that item's layout item id. The caller's list is kept as given, so the
 * caller's later edits show once the adapter is notified.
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

public class CircularDynamicListAdapter extends RecyclerView.Adapter<CircularDynamicListAdapter.CircularListViewHolder> {

  private final Context context;
  private final OnHomeElementClickListener onHomeElementClickListener;
  private List<ReferenceItem> referenceItems;

  public CircularDynamicListAdapter(Context context, List<ReferenceItem> referenceItems, OnHomeElementClickListener onHomeElementClickListener) {

    this.context = context;
    this.referenceItems = referenceItems;
    this.onHomeElementClickListener = onHomeElementClickListener;
  }


  @NonNull
  @Override
  public CircularListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_recycle_5, parent, false);
    return new CircularListViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final CircularListViewHolder holder, final int position) {
    // getImageUrl must not be null here; only an empty string selects the placeholder.
    if (referenceItems.get(position).getImageUrl().isEmpty()) {
      Picasso.get().load(R.drawable.foodmandu_placeholder).into(holder.circleLogo);
    } else {
      Picasso.get().load(referenceItems.get(position).getImageUrl()).into(holder.circleLogo);
    }
    holder.circleText.setText(referenceItems.get(position).getTitle());
  }

  @Override
  public int getItemCount() {
    return referenceItems.size();
  }

  class CircularListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView circleLogo;
    TextView circleText;

    CircularListViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
      circleLogo = itemView.findViewById(R.id.layoutcircle_icon);
      circleText = itemView.findViewById(R.id.layoutcircle_title);
    }

    @Override
    public void onClick(View view) {
      // Both the position and the layout item id come from getAdapterPosition, so the tap reports
      // whatever item sits at this holder's current position.
      onHomeElementClickListener.onElementClicked("C", getAdapterPosition(), referenceItems.get(getAdapterPosition()).getLayoutItemId());

    }
  }
}
