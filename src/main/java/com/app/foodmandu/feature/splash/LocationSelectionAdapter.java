/*
 * Lists the user's addresses for location selection and draws each row by its address type: 2 is a
 * MORE row, 1 is a choose-from-map row, and any other type is a plain address. The list starts cut
 * to five rows unless the stored preference position is 4 or more. Tapping the MORE row deletes
 * index 4 and shows the rest of the list. The selected row, seeded from
 * LocationPreference.position, shows a decoration. Taps on map or address rows go to the listener
 * with the row's current position.
 */
package com.app.foodmandu.feature.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;
import com.app.foodmandu.model.UserAddress;
import com.app.foodmandu.util.LocationPreference;

import java.util.List;

public class LocationSelectionAdapter extends RecyclerView.Adapter<LocationSelectionAdapter.LocationSelectionViewHolder> {
    /**
     * -1 means no row is selected; it is compared with each bound position to show the selection
     * decoration.
     */
    private int selected_location = -1;
    private final Context context;
    /**
     * Kept by reference, so setMore's removal also changes the list the caller passed in.
     */
    private List<UserAddress> userAddresses;
    private final LocationPreferenceListener listener;
    private boolean isMore;

    /**
     * View-type ids for RecyclerView; their values only need to differ.
     */
    private final int MORE = 1000;
    private final int CHOOSE_FROM_MAP = 2000;
    private final int CONTENT = 3000;

    public LocationSelectionAdapter(Context context, List<UserAddress> userAddresses, LocationPreferenceListener listener) {
        this.context = context;
        this.listener = listener;
        this.userAddresses = userAddresses;
        if (LocationPreference.position != -1) {
            this.selected_location = LocationPreference.position;
        }
    }

    public void setIsMore(boolean isMore) {
        this.isMore = isMore;
    }

    /**
     * Returns the previous selection and clears it to -1, without notifying the view.
     */
    public int resetSelectedLocation() {
        int temp = selected_location;
        selected_location = -1;
        return temp;
    }

    @Override
    public LocationSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_location, parent, false);
        return new LocationSelectionViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(LocationSelectionViewHolder holder, int position) {
        holder.bind(position, listener);
    }


    @Override
    public int getItemCount() {
        // For example, with 8 addresses and preference position 2, only 5 rows show until isMore
        // is true, then 8. With position 6, or with 5 or fewer addresses, every address shows.
        int size = 5;
        if (userAddresses.size() > 5 && LocationPreference.position < 4) {
            if (isMore)
                size = userAddresses.size();
        } else {
            size = userAddresses.size();
        }
        return size;
    }

    /**
     * Deletes index 4, so it needs at least five addresses, then sets isMore so getItemCount
     * returns the full, now shorter, size. With 8 addresses that leaves 7 rows, and the full
     * data-set notification rebinds every row.
     */
    public void setMore(boolean more) {
        userAddresses.remove(4);
        notifyItemRemoved(4);
        isMore = more;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        // The row type comes from the address itself, so the MORE and map rows are entries in the
        // same list as saved addresses.
        if(userAddresses.get(position).getAddressType()==2){
            return MORE;
        }else if(userAddresses.get(position).getAddressType()==1){
            return CHOOSE_FROM_MAP;
        }
        return CONTENT;
    }


    /**
     * A holder keeps the view type it was created for, and RecyclerView only reuses it for rows of
     * that same type, so visibility changes made for MORE rows do not reach other types.
     */
    class LocationSelectionViewHolder extends RecyclerView.ViewHolder {
        private ImageView selectionIcon;
        private ImageView selectionMore;
        private TextView txvServingRestaurants;
        private TextView locationname;
        private ImageView selectiondecor;
        private TextView location_address;
        int viewType;

        public LocationSelectionViewHolder(View itemView, int viewType) {
            super(itemView);
            locationname = itemView.findViewById(R.id.id_location_title);
            selectiondecor = itemView.findViewById(R.id.id_selected_decor);
            location_address = itemView.findViewById(R.id.id_location_address);
            selectionIcon = itemView.findViewById(R.id.home);
            selectionMore = itemView.findViewById(R.id.id_more);
            txvServingRestaurants = itemView.findViewById(R.id.txvServingRestaurants);
            this.viewType = viewType;
        }
        public void bind(final int position, final LocationPreferenceListener listener) {
            UserAddress address = userAddresses.get(position);
            switch (viewType) {
                case CHOOSE_FROM_MAP:
                    locationname.setText(context.getString(R.string.txtMapLocation));
                    selectiondecor.setVisibility(View.INVISIBLE);
                    // The map row shows the address of the first list entry, whatever its own
                    // position.
                    location_address.setText(userAddresses.get(0).getAddress1());
                    if (address.getServingRestaurantText() != null && !address.getServingRestaurantText().isEmpty()) {
                        if (address.getServingRestaurantTextColor() != null && !address.getServingRestaurantTextColor().isEmpty()) {
                            // Color.parseColor throws IllegalArgumentException when the text is
                            // not a color it can parse.
                            txvServingRestaurants.setTextColor(Color.parseColor(address.getServingRestaurantTextColor()));
                        }
                        txvServingRestaurants.setText(address.getServingRestaurantText());
                        txvServingRestaurants.setVisibility(View.VISIBLE);
                    } else {
                        txvServingRestaurants.setVisibility(View.GONE);
                    }
                    break;
                case MORE:
                    locationname.setText("MORE");
                    locationname.setGravity(Gravity.CENTER_VERTICAL);
                    location_address.setVisibility(View.GONE);
                    txvServingRestaurants.setVisibility(View.GONE);
                    selectiondecor.setVisibility(View.INVISIBLE);
                    selectionIcon.setVisibility(View.INVISIBLE);
                    selectionMore.setVisibility(View.VISIBLE);
                    break;
                case CONTENT:
                    locationname.setText(address.getAddressTitle());
                    location_address.setText(address.getAddress1());
                    if (address.getServingRestaurantText() != null && !address.getServingRestaurantText().isEmpty()) {
                        if (address.getServingRestaurantTextColor() != null && !address.getServingRestaurantTextColor().isEmpty()) {
                            txvServingRestaurants.setTextColor(Color.parseColor(address.getServingRestaurantTextColor()));
                        }
                        txvServingRestaurants.setText(address.getServingRestaurantText());
                        txvServingRestaurants.setVisibility(View.VISIBLE);
                    } else {
                        txvServingRestaurants.setVisibility(View.GONE);
                    }
                    break;
            }
            // Runs after the switch, so it overrides the INVISIBLE decoration set for map and MORE
            // rows: the selected row shows it and every other row hides it entirely.
            if (position == selected_location) {
                selectiondecor.setVisibility(View.VISIBLE);
            } else {
                selectiondecor.setVisibility(View.GONE);
            }
            // getAdapterPosition is read at click time, so the listener gets the holder's current
            // position, not the one captured at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewType == MORE) {
                        setMore(true);
                    } else if (viewType == CHOOSE_FROM_MAP) {
                        // The second argument is 1 for the map row and 0 for an address row.
                        listener.onLocationSelection(getAdapterPosition(),1);
                    } else if (viewType == CONTENT) {
                        listener.onLocationSelection(getAdapterPosition(),0);
                    }
                }
            });
        }
    }

    public int getSelectedPosition() {
        return selected_location;
    }

    public void setSelected_location(int selected_location) {
        this.selected_location = selected_location;
    }

    /**
     * Callback for taps on map and address rows; MORE taps are handled inside the adapter.
     */
    interface LocationPreferenceListener {
        void onLocationSelection(int position, int newSelection);
    }
}
