/*
 * Shows ReferenceItem entries as image, name, quantity and price rows, followed by one trailing
 * see-more cell driven by a SeeMoreSetting. The constructor appends a null sentinel to the
 * caller's list. getItemViewType treats the last index as the see-more cell, and getItemCount
 * drops it when the setting has no image and no title. Row taps send tag "E" and the layout item
 * id to the listener set through setOnClick. The see-more cell calls onSeeMoreClicked.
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
import com.app.foodmandu.model.SeeMoreSetting;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageNameQuantityPriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


  /**
   * View type ids: 0 for a data row, 1 for the see-more cell at the sentinel index.
   */
  private static final int VIEW_CONTENT = 0;
  private static final int VIEW_SEEMORE = 1;
  private final Context context;
  private final SeeMoreSetting seeMoreSetting;
  private final List<ReferenceItem> referenceItem;
  private OnHomeElementClickListener onHomeElementClickListener;


  public ImageNameQuantityPriceAdapter(Context context, List<ReferenceItem> referenceItem, SeeMoreSetting seeMoreSetting) {
    this.context = context;
    this.seeMoreSetting = seeMoreSetting;
    this.referenceItem = referenceItem;
    // This mutates the caller's list: two items become three, with index 2 null. Each new adapter
    // built on the same list adds one more null.
    referenceItem.add(null);
  }


  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == VIEW_CONTENT) {
      View view = LayoutInflater.from(context).inflate(R.layout.item_recycle_7, parent, false);
      return new ImageNameQuantityPriceViewHolder(view);
    } else {
      View view = LayoutInflater.from(context).inflate(R.layout.item_recycle_7_more, parent, false);
      return new SeeMoreViewHolder(view);
    }


  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    if (getItemViewType(position) == VIEW_CONTENT) {
      ImageNameQuantityPriceViewHolder imageNameQuantityHolder = ((ImageNameQuantityPriceViewHolder) holder);
      // The image is reset to the border drawable first so a recycled holder does not keep the
      // previous row's picture when this row has no URL.
      imageNameQuantityHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.drawable_food_border));
      // A null or empty URL skips loading. With a URL, ph_e shows until Picasso finishes the
      // download.
      if (referenceItem.get(position).getImageUrl() != null && !referenceItem.get(position).getImageUrl().isEmpty()) {
        Picasso.get().load(referenceItem.get(position).getImageUrl()).placeholder(R.drawable.ph_e).into(imageNameQuantityHolder.imageView);
      }
      imageNameQuantityHolder.name.setText(referenceItem.get(position).getTitle());
      // Subtitle1 fills the quantity text and subtitle2 the price text.
      imageNameQuantityHolder.quantity.setText(referenceItem.get(position).getSubtitle1());
      imageNameQuantityHolder.price.setText(referenceItem.get(position).getSubtitle2());
    } else {
      SeeMoreViewHolder seeMoreHolder = ((SeeMoreViewHolder) holder);
      seeMoreHolder.textView.setText(seeMoreSetting.getTitle());
      // getImage and getIcon must be non-null here; empty strings just skip the load.
      if (!seeMoreSetting.getImage().isEmpty()) {
        Picasso.get().load(seeMoreSetting.getImage()).into(seeMoreHolder.imageView);
      }
      if (!seeMoreSetting.getIcon().isEmpty()) {
        Picasso.get().load(seeMoreSetting.getIcon()).into(seeMoreHolder.iconview);
      }
    }
  }


  @Override
  public int getItemCount() {
    // With neither image nor title, three stored entries count as 2 rows and the null sentinel is
    // never bound. Otherwise the count is 3 and position 2 is the see-more cell.
    if (seeMoreSetting.getImage() == null && seeMoreSetting.getTitle() == null) {
      return referenceItem.size() - 1;
    }
    return referenceItem.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Position size-1 is the null sentinel, so only indexes below it are read as items.
    if (position == referenceItem.size() - 1) {
      return VIEW_SEEMORE;
    }
    return VIEW_CONTENT;
  }

  public void setOnClick(OnHomeElementClickListener onHomeElementClickListener) {
    this.onHomeElementClickListener = onHomeElementClickListener;
  }

  class ImageNameQuantityPriceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView imageView;
    TextView name;
    TextView price;
    TextView quantity;

    public ImageNameQuantityPriceViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
      imageView = itemView.findViewById(R.id.layoutE_image);
      name = itemView.findViewById(R.id.layoutE_name);
      quantity = itemView.findViewById(R.id.layoutE_quantity);
      price = itemView.findViewById(R.id.layoutE_price);
    }

    @Override
    public void onClick(View view) {
      // Reports tag "E" with the position and the layout item id of the entry now at that
      // position.
      onHomeElementClickListener.onElementClicked("E", getAdapterPosition(), referenceItem.get(getAdapterPosition()).getLayoutItemId());

    }
  }

  class SeeMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView imageView;
    ImageView iconview;
    TextView textView;

    SeeMoreViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
      imageView = itemView.findViewById(R.id.layout7_moreimage);
      iconview = itemView.findViewById(R.id.layout7_moreicon);
      textView = itemView.findViewById(R.id.layout7_moretext);
    }

    @Override
    public void onClick(View view) {
      // onSeeMoreClicked takes no arguments, so the listener receives neither a position nor the
      // setting.
      onHomeElementClickListener.onSeeMoreClicked();
    }
  }
}
