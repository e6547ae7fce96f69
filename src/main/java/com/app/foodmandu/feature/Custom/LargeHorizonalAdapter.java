/*
 * Renders ReferenceItem entries as large cards with a captioned image, logo, name, location and
 * category, plus a trailing see-more cell. It uses the same null-sentinel scheme as
 * FoodPriceCatAdapter: the constructor adds a null entry, and the last position becomes the
 * see-more view. Here getItemCount hides that cell when the setting has no image and no type,
 * where FoodPriceCatAdapter checks the title. Card taps report tag "B" with the layout item id,
 * and setOnClick must run before any tap.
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

public class LargeHorizonalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


  /**
   * View type ids: 0 for a card, 1 for the see-more cell at the sentinel index.
   */
  private static final int VIEW_CONTENT = 0;
  private static final int VIEW_SEEMORE = 1;
  private final SeeMoreSetting seeMoreSetting;
  private final List<ReferenceItem> referenceItem;
  private Context context;
  private OnHomeElementClickListener onHomeElementClickListener;

  public LargeHorizonalAdapter(Context context, List<ReferenceItem> referenceItem, SeeMoreSetting seeMoreSetting) {
    this.context = context;
    this.seeMoreSetting = seeMoreSetting;
    this.referenceItem = referenceItem;
    // This mutates the caller's list: five items become six, with index 5 null. A list shared with
    // another adapter gains one more null each time.
    referenceItem.add(null);
  }


  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == VIEW_CONTENT) {
      View view = LayoutInflater.from(context).inflate(R.layout.item_recycle_3, parent, false);
      return new LargeHorizontalViewHolder(view);
    } else {
      View view = LayoutInflater.from(context).inflate(R.layout.item_recycle_3_more, parent, false);
      return new SeeMoreViewHolder(view);
    }
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    if (getItemViewType(position) == VIEW_CONTENT) {
      LargeHorizontalViewHolder largeHorizontalHolder = ((LargeHorizontalViewHolder) holder);
      // The image goes to the TransparentCaptionImageView. Subtitle1 fills the location text and
      // subtitle2 the category text.
      largeHorizontalHolder.transparentCaptionImageView.setImage(referenceItem.get(position).getImageUrl());
      largeHorizontalHolder.resName.setText(referenceItem.get(position).getTitle());
      largeHorizontalHolder.resLocation.setText(referenceItem.get(position).getSubtitle1());
      largeHorizontalHolder.resCategory.setText(referenceItem.get(position).getSubtitle2());
      // A null or empty logo loads the placeholder drawable, so a recycled holder never shows the
      // previous card's logo.
      if (referenceItem.get(position).getLogo() != null && !referenceItem.get(position).getLogo().isEmpty()) {
        Picasso.get().load(referenceItem.get(position).getLogo()).into(largeHorizontalHolder.resLogo);
      } else {
        Picasso.get().load(R.drawable.foodmandu_placeholder).into(largeHorizontalHolder.resLogo);
      }
    } else {
      // With no setting, binding stops and the see-more cell stays as inflated.
      if (seeMoreSetting == null) return;
      SeeMoreViewHolder seeMoreHolder = ((SeeMoreViewHolder) holder);
      seeMoreHolder.textView.setText(seeMoreSetting.getTitle());
      // getImage and getIcon must be non-null here; empty strings skip the load.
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
    // Only image and type are tested here. Six stored entries give 5 cards when both are null, and
    // otherwise 6 positions with the last as see more.
    if (seeMoreSetting.getImage() == null && seeMoreSetting.getType() == null) {
      return referenceItem.size() - 1;
    }
    return referenceItem.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Position size-1 is the null sentinel, so the card branch never reads it.
    if (position == referenceItem.size() - 1) {
      return VIEW_SEEMORE;
    }
    return VIEW_CONTENT;
  }

  public void setOnClick(OnHomeElementClickListener onHomeElementClickListener) {
    this.onHomeElementClickListener = onHomeElementClickListener;
  }

  class LargeHorizontalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView resLogo;
    TextView resName, resLocation, resCategory;
    TransparentCaptionImageView transparentCaptionImageView;

    LargeHorizontalViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
      transparentCaptionImageView = itemView.findViewById(R.id.layoutB_image);
      resLogo = itemView.findViewById(R.id.layoutB_logo);
      resName = itemView.findViewById(R.id.id_resname);
      resLocation = itemView.findViewById(R.id.id_reslocation);
      resCategory = itemView.findViewById(R.id.id_rescategory);
    }

    @Override
    public void onClick(View view) {
      // Reports tag "B" with the position and the layout item id of the entry now at that
      // position.
      onHomeElementClickListener.onElementClicked("B", getAdapterPosition(), referenceItem.get(getAdapterPosition()).getLayoutItemId());
    }
  }


  class SeeMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView imageView;
    TextView textView;
    ImageView iconview;

    SeeMoreViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
      imageView = itemView.findViewById(R.id.layout3_moreimage);
      textView = itemView.findViewById(R.id.layout3_moretext);
      iconview = itemView.findViewById(R.id.layout3_moreicon);
    }


    @Override
    public void onClick(View view) {
      // onSeeMoreClicked takes no arguments, so the listener receives neither a position nor the
      // setting.
      onHomeElementClickListener.onSeeMoreClicked();
    }
  }

}
