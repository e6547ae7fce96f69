/*
 * Renders CategoryItem entries as circular icon-and-title cells, inflating the same layout and
 * view ids as CircularDynamicListAdapter. The click listener is not a constructor argument, so
 * setOnClick must install it before any cell is tapped, because each holder calls it directly.
 * Taps report the tag "CATEGORIES" and the adapter position, with 0 in place of a layout item id.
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
import com.app.foodmandu.model.listener.CategoryItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CircularListAdapter extends RecyclerView.Adapter<CircularListAdapter.CircularListViewHolder> {

  final Context context;
  /**
   * Stays null until setOnClick is called.
   */
  private OnHomeElementClickListener onHomeElementClickListener;
  private ArrayList<CategoryItem> categoryItems;


  public CircularListAdapter(Context context, ArrayList<CategoryItem> categoryItems) {
    this.context = context;
    this.categoryItems = categoryItems;
  }


  @NonNull
  @Override
  public CircularListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_recycle_5, parent, false);
    return new CircularListViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final CircularListViewHolder holder, final int position) {
    // getIcon must not be null; an empty icon string shows the placeholder drawable.
    if (categoryItems.get(position).getIcon().isEmpty()) {
      Picasso.get().load(R.drawable.foodmandu_placeholder).into(holder.circleLogo);
    } else {
      Picasso.get().load(categoryItems.get(position).getIcon()).into(holder.circleLogo);
    }
    holder.circleText.setText(categoryItems.get(position).getTitle());
  }

  @Override
  public int getItemCount() {
    return categoryItems.size();
  }

  public void setOnClick(OnHomeElementClickListener onHomeElementClickListener) {
    this.onHomeElementClickListener = onHomeElementClickListener;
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
      // The third argument is fixed at 0, so the listener can tell categories apart only by
      // position.
      onHomeElementClickListener.onElementClicked("CATEGORIES", getAdapterPosition(), 0);

    }
  }
}
