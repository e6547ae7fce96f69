/*
 * Binds a list of restaurant summaries into RecyclerView rows of three kinds. A null entry becomes
 * a loading footer, an entry with a non-empty image gets a cover-image row, and any other entry
 * gets a plain row. onBindViewHolder fills each content row from its HomeSubCategoryDTO and wires
 * two taps: a whole-row tap goes to the CategoryDetailClickListener, and a heart tap toggles the
 * favourite flag on the DTO, calls FavouriteHttpService and posts a FavouriteVendorEvent. In
 * favourites mode, unfavouriting also removes the entry from the list the adapter shares with its
 * caller and reports emptiness through the EmptyListener.
 */
package com.app.foodmandu.feature.homeCategories;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;
import com.app.foodmandu.feature.Custom.TransparentCaptionImageView;
import com.app.foodmandu.feature.http.FavouriteHttpService;
import com.app.foodmandu.model.HomeSubCategoryDTO;
import com.app.foodmandu.model.event.FavouriteVendorEvent;
import com.app.foodmandu.model.listener.CategoryDetailClickListener;
import com.app.foodmandu.model.listener.EmptyListener;
import com.app.foodmandu.util.LocationPreference;
import com.app.foodmandu.util.Util;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CategoryDetailAdapter extends RecyclerView.Adapter<CategoryDetailAdapter.CategoryDetailViewHolder> {

    /**
     * Passed as the third argument to onItemClicked when the whole row, rather than a child view,
     * is tapped.
     */
    public static final int WHOLE_CLICKED = 0;
    private final Context context;
    private final CategoryDetailClickListener clickListener;
    /**
     * Held by reference, not copied, so removals made here in favourites mode also shrink the
     * caller's list; null entries are allowed and render as the loading footer.
     */
    private ArrayList<HomeSubCategoryDTO> filteredHomeSubCategories;
    private final EmptyListener emptyListener;
    /**
     * When true, the list shows only favourites, so unfavouriting a row removes it instead of just
     * changing its icon.
     */
    private final boolean isMyFavourite;

    /**
     * Swaps in the new list reference and redraws every row; it does not call the EmptyListener.
     */
    public void setData(ArrayList<HomeSubCategoryDTO> dtos){
        this.filteredHomeSubCategories=dtos;
        notifyDataSetChanged();
    }

    public CategoryDetailAdapter(Context context, ArrayList<HomeSubCategoryDTO> filteredHomeSubCategories,
                                 CategoryDetailClickListener clickListener,
                                 boolean isMyFavourite, EmptyListener emptyListener) {
        this.filteredHomeSubCategories = filteredHomeSubCategories;
        this.context = context;
        this.isMyFavourite = isMyFavourite;
        this.clickListener = clickListener;
        this.emptyListener=emptyListener;
    }

    @Override
    public CategoryDetailViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v;
        // The viewType values are ViewType ordinals from getItemViewType, so any value other than
        // FOOTER or CONTENT (that is, CONTENT_IMAGE) gets the cover-image layout.
        if (viewType == CategoryDetailAdapter.ViewType.FOOTER.ordinal()) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.footer_loading, parent, false);
        } else if (viewType == ViewType.CONTENT.ordinal()) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_detail_adapter, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_detail_adapter_image, parent, false);
        }
        return new CategoryDetailViewHolder(v);
    }

    /**
     * Tells the EmptyListener whether any entries are left, so the screen can swap in an
     * empty-state view.
     */
    private void checkEmpty() {
        if(filteredHomeSubCategories.size()==0){
            emptyListener.onEmpty();
        }else{
            emptyListener.onNotEmpty();
        }
    }

    @Override
    public void onBindViewHolder(final CategoryDetailViewHolder holder, int position) {
        // Footer rows hold a null entry and have no content views to fill, so they skip binding
        // entirely.
        if (getItemViewType(position) == ViewType.CONTENT.ordinal() || getItemViewType(position) == ViewType.CONTENT_IMAGE.ordinal()) {
            final HomeSubCategoryDTO homeSubCategoryDTO = filteredHomeSubCategories.get(position);
            holder.mResturantName.setText(homeSubCategoryDTO.getName());

            SpannableStringBuilder builder = new SpannableStringBuilder();
            // A null location becomes an empty string, so the distance text can still be appended
            // on its own.
            SpannableString str1=  new SpannableString(homeSubCategoryDTO.getVendorLocation()!=null?homeSubCategoryDTO.getVendorLocation():"");
            builder.append(str1);

            // Distance is shown only when a preferred address is set and the distance is non-zero;
            // for example 1.5 becomes prefix + "1.50" + suffix, coloured green across the whole
            // appended text.
            if(LocationPreference.preferredAddress!=null && homeSubCategoryDTO.getDistance()!=0){
                SpannableString distance = new SpannableString(context.getString(R.string.txtDistancePrefix)
                        + getFormattedDistance(homeSubCategoryDTO.getDistance())
                        + context.getString(R.string.txtDistanceSufix));


                String color = "#45993F";
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor(color));
                distance.setSpan(fcs, 0, distance.length(), 0);
                builder.append(distance);
            }

            holder.mResturantLocation.setText(builder, TextView.BufferType.SPANNABLE);

            holder.mTxtCusine.setText(homeSubCategoryDTO.getCuisine() != null ? homeSubCategoryDTO.getCuisine().trim() : "");
            holder.mOpeningTime.setText(context.getString(R.string.txtOpeningHours)+homeSubCategoryDTO.getOpeningHours());

            //Vendor notice
            if (homeSubCategoryDTO.getVendorNotice() != null && !homeSubCategoryDTO.getVendorNotice().isEmpty()) {
                holder.txvVendorNotice.setText(homeSubCategoryDTO.getVendorNotice());
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
                // the notice colour must be in a form it accepts.
                if (homeSubCategoryDTO.getVendorNoticeColor() != null && !homeSubCategoryDTO.getVendorNoticeColor().isEmpty()) {
                    holder.txvVendorNotice.setTextColor(Color.parseColor(homeSubCategoryDTO.getVendorNoticeColor()));
                }
                holder.lytNotice.setVisibility(View.VISIBLE);
                holder.txvVendorNotice.setVisibility(View.VISIBLE);
            } else {
                holder.lytNotice.setVisibility(View.GONE);
                holder.txvVendorNotice.setVisibility(View.GONE);
            }


            // INVISIBLE rather than GONE keeps the heart's space, so the row layout does not shift
            // between logged-in and logged-out users.
            if (Util.getLoginStatus()) {
                holder.mResturantFav.setVisibility(View.VISIBLE);
                holder.mResturantFav.setImageResource(homeSubCategoryDTO.getIsFavouriteInt() ?
                        R.drawable.ic_res_fav_colored : R.drawable.ic_res_fav);
            }else{
                holder.mResturantFav.setVisibility(View.INVISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not bind time, so it stays correct after
                    // earlier rows have been removed.
                    clickListener.onItemClicked(v, holder.getAdapterPosition(), WHOLE_CLICKED);
                }
            });

            // The icon and the DTO flag change at once, before the network request, and only when
            // online. The event at the end is posted whenever the user is logged in, even if
            // nothing was toggled.
            holder.mResturantFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.getLoginStatus()) {
                        if (Util.getLoginStatus() && Util.isNetworkAvailable(context)) {
                            if (homeSubCategoryDTO.getIsFavouriteInt()) {
                                holder.mResturantFav.setImageResource(R.drawable.ic_res_fav);
                                homeSubCategoryDTO.setIsFavouriteInt(false);

                                if (isMyFavourite) {
                                    // Removing from the shared list at the tapped position drops
                                    // the row; when the list reaches zero entries, the
                                    // EmptyListener is told.
                                    filteredHomeSubCategories.remove(holder.getAdapterPosition());
                                    notifyItemRemoved(holder.getAdapterPosition());
                                    notifyDataSetChanged();
                                    if(filteredHomeSubCategories.size()==0) {
                                        checkEmpty();
                                    }
                                }

                                // The false flag asks the server to unfavourite this vendor; its
                                // id is sent as a string.
                                FavouriteHttpService.makeVendorFavouriteUnFavourite(false, String.valueOf(homeSubCategoryDTO.getVendorId()));
                            } else {
                                holder.mResturantFav.setImageResource(R.drawable.ic_res_fav_colored);
                                homeSubCategoryDTO.setIsFavouriteInt(true);
                                FavouriteHttpService.makeVendorFavouriteUnFavourite(true, String.valueOf(homeSubCategoryDTO.getVendorId()));
                            }
                        }
                        EventBus.getDefault().post(new FavouriteVendorEvent(homeSubCategoryDTO.getVendorId()));
                    }
                }
            });

            // Picasso shows the placeholder both while the logo loads and if loading fails; a
            // missing or empty logo loads the placeholder directly.
            if (homeSubCategoryDTO != null && homeSubCategoryDTO.getLogo()!=null && !homeSubCategoryDTO.getLogo().isEmpty())
                Picasso.get().load(homeSubCategoryDTO.getLogo())
                        .error(R.drawable.foodmandu_placeholder)
                        .placeholder(R.drawable.foodmandu_placeholder)
                        .into(holder.mResturantImg);
            else {
                Picasso.get().load(R.drawable.foodmandu_placeholder)
                        .into(holder.mResturantImg);
            }

            // isVendorClosed() equal to 1 means closed: the close label replaces the opening
            // hours. Both row kinds do this, and image rows also fill the cover.
            if(getItemViewType(position)==ViewType.CONTENT.ordinal()){
                if (homeSubCategoryDTO.isVendorClosed() == 1) {
                    holder.mTxtClosed.setVisibility(View.VISIBLE);
                    holder.mTxtClosed.setText(homeSubCategoryDTO.getVendorCloseLabel());
                    holder.mOpeningTime.setVisibility(View.GONE);
                } else {
                    holder.mOpeningTime.setVisibility(View.VISIBLE);
                    holder.mTxtClosed.setVisibility(View.GONE);
                }
            }else if(getItemViewType(position)==ViewType.CONTENT_IMAGE.ordinal()){
                if(homeSubCategoryDTO.isVendorClosed()==1){
                    holder.mTxtClosed.setVisibility(View.VISIBLE);
                    holder.mOpeningTime.setVisibility(View.GONE);
                    holder.mTxtClosed.setText(homeSubCategoryDTO.getVendorCloseLabel());
                }else{
                    holder.mTxtClosed.setVisibility(View.GONE);
                    holder.mOpeningTime.setVisibility(View.VISIBLE);
                }
                if(!homeSubCategoryDTO.getImage().isEmpty()) {
                    holder.mRestaurantCover.setImageWithoutAnim(homeSubCategoryDTO.getImage());
                    holder.mRestaurantCover.setExtraInfo("", "");
                }else{
                    holder.mRestaurantCover.setImage(R.drawable.ic_placeholder_fooditem);

                }

            }
            
            // The promo banner appears only for a non-empty promo text and is hidden otherwise, so
            // a recycled row never keeps another vendor's promo.
            if (homeSubCategoryDTO.getPromoText() != null && !homeSubCategoryDTO.getPromoText().isEmpty()) {
                holder.lytPromo.setVisibility(View.VISIBLE);
                holder.txvPromoTitle.setText(homeSubCategoryDTO.getPromoText());
            } else {
                holder.lytPromo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count includes null footer entries, since they occupy a position in the list.
        return filteredHomeSubCategories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are footers, entries with a non-null, non-empty image are cover rows, and
        // the rest are plain rows.
        if(filteredHomeSubCategories.get(position)==null){
            return ViewType.FOOTER.ordinal();
        }
        if(filteredHomeSubCategories.get(position).getImage()!=null && !filteredHomeSubCategories.get(position).getImage().isEmpty()){
            return ViewType.CONTENT_IMAGE.ordinal();
        }
        return ViewType.CONTENT.ordinal();
    }

    /**
     * Always shows two decimals, rounding half-even by default: 3 becomes "3.00" and 12.3456
     * becomes "12.35". The decimal separator follows the default locale.
     */
    public String getFormattedDistance(double distance){
        String pattern = "0.00";
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        return decimalFormat.format(distance);
    }


    /**
     * The ordinals are used as the view type ints, so reordering these constants changes which
     * layout each type inflates.
     */
    enum ViewType {
        FOOTER,
        CONTENT,
        CONTENT_IMAGE
    }

    /**
     * Looks up every child view once per inflated row. findViewById returns null for ids the
     * inflated layout lacks, which is why the cover view is null-checked.
     */
    static class CategoryDetailViewHolder extends RecyclerView.ViewHolder {

        private final TextView mResturantName;
        private final TextView mResturantLocation;
        private final TextView mOpeningTime;
        private final TextView mTxtCusine;
        private final ImageView mResturantImg;
        private final ImageView mResturantFav;
        private final TransparentCaptionImageView mRestaurantCover;
        private final TextView mTxtClosed;

        private final TextView txvPromoTitle;
        private final FrameLayout lytPromo;
        private final TextView txvVendorNotice;
        private final FrameLayout lytNotice;

        CategoryDetailViewHolder(View itemView) {
            super(itemView);
            mResturantName = itemView.findViewById(R.id.txt_resturant_name);
            mResturantLocation = itemView.findViewById(R.id.txt_resturant_location);
            mOpeningTime = itemView.findViewById(R.id.txt_opening_time);
            mTxtCusine = itemView.findViewById(R.id.txt_cuisine);
            mResturantImg = itemView.findViewById(R.id.img_resturant);
            mResturantFav = itemView.findViewById(R.id.img_fav);
            mRestaurantCover = itemView.findViewById(R.id.cat_res_image);
            mTxtClosed = itemView.findViewById(R.id.txt_closed);
            lytPromo = itemView.findViewById(R.id.lytPromoTitle);
            txvPromoTitle = itemView.findViewById(R.id.txvPromoTitle);
            txvVendorNotice = itemView.findViewById(R.id.txvVendorNotice);
            lytNotice = itemView.findViewById(R.id.lytNotice);
            if (mRestaurantCover != null) {
                // Cover height is half its laid-out width
                mRestaurantCover.post(new Runnable() {
                    @Override
                    public void run() {
                        float width = mRestaurantCover.getWidth();
                        // Runs after layout, so the width is known; a 1080 px wide cover becomes
                        // 1080 x 540.
                        mRestaurantCover.setLayoutParams(new RelativeLayout.LayoutParams((int) width, (int) (width * 0.5)));
                    }
                });
            }
        }
    }
}
