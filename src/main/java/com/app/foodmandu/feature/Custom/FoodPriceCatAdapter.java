/*
 * Lays out ReferenceItem entries as price-tagged food cards followed by one trailing see-more cell
 * drawn from a SeeMoreSetting. The constructor appends a null sentinel to the caller's list, and
 * getItemViewType treats the last index as the see-more slot. getItemCount hides that slot when
 * the setting has neither image nor title. Card taps report tag "A" with the item's layout item
 * id, and a tap on the trailing cell calls onSeeMoreClicked. The listener comes only from
 * setOnClick, so it must be set before taps arrive.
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

public class FoodPriceCatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


  /**
   * View type ids: 0 for a food card, 1 for the see-more cell that stands at the null sentinel.
   */
  private static final int VIEW_CONTENT = 0;
  private static final int VIEW_SEEMORE = 1;
  private final Context context;
  private final SeeMoreSetting seeMoreSetting;
  private final List<ReferenceItem> referenceItem;
  private OnHomeElementClickListener onHomeElementClickListener;


  public FoodPriceCatAdapter(Context context, List<ReferenceItem> referenceItem, SeeMoreSetting seeMoreSetting) {
    this.context = context;
    this.seeMoreSetting = seeMoreSetting;
    this.referenceItem = referenceItem;
    // This changes the list passed in: three items become four, with index 3 null. Handing the
    // same list to another adapter adds a second null, and an unmodifiable list throws here.
    referenceItem.add(null);
  }


  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == VIEW_CONTENT) {
      View view = LayoutInflater.from(context).inflate(R.layout.item_recycle_1, parent, false);
      return new FoodPriceCatViewHolder(view);
    } else {
      View view = LayoutInflater.from(context).inflate(R.layout.item_recycle_1_more, parent, false);
      return new SeeMoreViewHolder(view);
    }
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    if (getItemViewType(position) == VIEW_CONTENT) {
      FoodPriceCatViewHolder foodPriceCatHolder = ((FoodPriceCatViewHolder) holder);
      // Subtitle1 becomes the category line and subtitle2 the price drawn on the
      // PriceTagImageView.
      foodPriceCatHolder.foodName.setText(referenceItem.get(position).getTitle());
      foodPriceCatHolder.foodCategory.setText(referenceItem.get(position).getSubtitle1());
      foodPriceCatHolder.priceTagImageView.setFoodImage(referenceItem.get(position).getImageUrl());
      foodPriceCatHolder.priceTagImageView.setFoodPrice(referenceItem.get(position).getSubtitle2());
    } else {
      SeeMoreViewHolder seeMoreHolder = ((SeeMoreViewHolder) holder);
      seeMoreHolder.textView.setText(seeMoreSetting.getTitle());
      // getImage and getIcon must be non-null here; an empty string skips the load and leaves the
      // view as inflated.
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
    // With no image and no title, four stored entries give a count of 3: three cards and no
    // see-more cell. Otherwise all four positions show, the last as see more.
    if (seeMoreSetting.getImage() == null && seeMoreSetting.getTitle() == null) {
      return referenceItem.size() - 1;
    }
    return referenceItem.size();
  }

  @Override
  public int getItemViewType(int position) {
    // The index size-1 always holds the null sentinel, so it never reaches the card branch that
    // reads item fields.
    if (position == referenceItem.size() - 1) {
      return VIEW_SEEMORE;
    }
    return VIEW_CONTENT;
  }

  public void setOnClick(OnHomeElementClickListener onHomeElementClickListener) {
    this.onHomeElementClickListener = onHomeElementClickListener;
  }

  class FoodPriceCatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    PriceTagImageView priceTagImageView;
    TextView foodName;
    TextView foodCategory;

    public FoodPriceCatViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
      priceTagImageView = itemView.findViewById(R.id.layout1_image);
      foodName = itemView.findViewById(R.id.captionText);
      foodCategory = itemView.findViewById(R.id.captionSubText);
    }

    @Override
    public void onClick(View view) {
      // Reports tag "A", with position and layout item id read from the entry now at this holder's
      // position.
      onHomeElementClickListener.onElementClicked("A", getAdapterPosition(), referenceItem.get(getAdapterPosition()).getLayoutItemId());
    }
  }

  class SeeMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView imageView;
    TextView textView;
    ImageView iconview;

    SeeMoreViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
      imageView = itemView.findViewById(R.id.layout1_moreimage);
      textView = itemView.findViewById(R.id.layout1_moretext);
      iconview = itemView.findViewById(R.id.layout1_moreicon);
    }


    @Override
    public void onClick(View view) {
      // onSeeMoreClicked takes no arguments, so the listener receives neither a position nor the
      // setting.
      onHomeElementClickListener.onSeeMoreClicked();
    }
  }

}
