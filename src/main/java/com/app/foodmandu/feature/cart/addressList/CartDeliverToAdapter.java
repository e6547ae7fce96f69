/*
 * Shows a user's saved delivery addresses as a list that ends with one extra row for adding a new
 * address, and tracks one selected address by its index in the list. There are two pairs of
 * layouts: the checkout pair is used when the adapter is built for the cart page and the plain
 * pair otherwise, and only checkout rows can show a delivery-unavailable message. Row taps, edit,
 * delete and add actions go out through the listener. Swipe and drag gestures come from an
 * ItemTouchHelper that is attached when the adapter joins a RecyclerView. The adapter never
 * removes addresses itself; it only reorders its list on drag.
 */
package com.app.foodmandu.feature.cart.addressList;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;
import com.app.foodmandu.feature.cart.util.ItemTouchHelperAdapter;
import com.app.foodmandu.feature.cart.util.SimpleItemTouchHelperCallback;
import com.app.foodmandu.model.UserAddressDetail;

import java.util.ArrayList;
import java.util.Collections;

public class CartDeliverToAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    /**
     * View type codes: 0 and 1 are the plain address and add-address rows, and 2 and 3 are their
     * checkout counterparts; getItemViewType picks a pair by isCartPage.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int ADD_ADDRESS_TYPE = 1;
    private static final int NORMAL_TYPE_CHECKOUT = 2;
    private static final int ADD_ADDRESS_TYPE_CHECKOUT = 3;
    private RecyclerView mRecylerView;
    private final Context context;
    private final ArrayList<UserAddressDetail> userAddressDetails;
    private final OncartDeliverToListener listener;
    /**
     * Index into userAddressDetails of the selected address; -1 means nothing is selected, and
     * getSelectedUserAddressDetail then returns null.
     */
    private int selectedPosition = -1;
    /**
     * When true, bound rows never show the tick or the selected background, yet a tap still
     * changes selectedPosition and notifies the listener.
     */
    private boolean hideSelection;
    private ItemTouchHelper touchHelper;
    private boolean isCartPage;

    /**
     * The list is kept as passed, and drag reordering swaps items in that same list; the first
     * selection is the first address marked default, or -1 if none is.
     */
    public CartDeliverToAdapter(Context context, ArrayList<UserAddressDetail> userAddressDetails,
                                OncartDeliverToListener listener, boolean isCartPage) {
        this.context = context;
        this.userAddressDetails = userAddressDetails;
        this.listener = listener;
        this.isCartPage = isCartPage;
        setIsDefaultPosition();
    }

    /**
     * Returns this so the call can be chained after the constructor; it only affects rows bound
     * after the call.
     */
    public CartDeliverToAdapter hideSelection() {
        this.hideSelection = true;
        return this;
    }

    public int getmCheckedPostion() {
        return selectedPosition;
    }

    /**
     * Scans from the start and selects the first default address; if none is default,
     * selectedPosition keeps its current value rather than being reset to -1.
     */
    public void setIsDefaultPosition() {
        for (int i = 0; i < userAddressDetails.size(); i++) {
            if (userAddressDetails.get(i).isDefault()) {
                selectedPosition = i;
                return;
            }
        }
    }

    /**
     * Sets the selection without notifying the adapter, so visible rows change only when they are
     * next bound.
     */
    public void setIsDefaultPosition(int isDefaultPosition) {
        this.selectedPosition = isDefaultPosition;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The RecyclerView is kept so resetItemTouchHelper can find holders and re-attach; each
        // call builds a new callback around this adapter and a new helper.
        this.mRecylerView = recyclerView;
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(this, context)
                .setType(0);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Restores full opacity on the swiped child and re-attaches a fresh helper, which brings back
     * a row that was swiped but not deleted. The position is an adapter position, and the row is
     * looked up through its view holder, which may be absent if the row is not laid out.
     */
    @Override
    public void resetItemTouchHelper(int position) {
        RecyclerView.ViewHolder swipedHolder = mRecylerView.findViewHolderForAdapterPosition(position);
        if (swipedHolder != null) {
            swipedHolder.itemView.setAlpha(1);
        }

        // The old helper is detached first so that only the helper created next handles gestures
        // on this list.
        touchHelper.attachToRecyclerView(null);

        onAttachedToRecyclerView(mRecylerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both address layouts use CartDeliverToHolder and both add-address layouts use
        // CartDeliverToAddHolder; any type other than 0, 1 or 2 falls through to the checkout
        // add-address layout.
        if (viewType == NORMAL_TYPE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_deliver_to_adapter, parent, false);
            return new CartDeliverToHolder(itemView);
        } else if (viewType == NORMAL_TYPE_CHECKOUT) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delivery_address, parent, false);
            return new CartDeliverToHolder(itemView);
        } else if (viewType == ADD_ADDRESS_TYPE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_new_address_adapter, parent, false);
            return new CartDeliverToAddHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_address, parent, false);
            return new CartDeliverToAddHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder.getItemViewType() == NORMAL_TYPE || holder.getItemViewType() == NORMAL_TYPE_CHECKOUT) {

            // A recycled view can keep an alpha set earlier, so full opacity is restored on every
            // bind.
            holder.itemView.setAlpha(1);

            CartDeliverToHolder cartDeliverToHolder = (CartDeliverToHolder) holder;

            // The tick and background code further down only marks a row as selected when the
            // selection is not hidden.
            if (hideSelection) {
                cartDeliverToHolder.imgTick.setVisibility(View.GONE);
                cartDeliverToHolder.lytMain.setBackgroundResource(R.drawable.bg_address);
            }

            final UserAddressDetail detail = userAddressDetails.get(position);

            cartDeliverToHolder.txvAddressTitle.setText(detail.getAddressTitle());
            // A distance of -1 means none is known, so only the address is shown; otherwise the
            // distance goes on a new line, for example 1500 shows as (1.50 Km).
            if (detail.getDistance() == -1) {
                cartDeliverToHolder.txvAddress.setText(detail.getUserLocationData().userAddress);
            } else {
                cartDeliverToHolder.txvAddress.setText(detail.getUserLocationData().userAddress + "\n(" + roundOffDistance(detail.getDistance()) + " Km)");
            }
            cartDeliverToHolder.txvDetailAddress.setText(detail.getAddressDirection());

            // The second phone number is added after a comma only when it is non-null and
            // non-empty.
            if (detail.getPhone2() == null || detail.getPhone2().isEmpty()) {
                cartDeliverToHolder.txvPhoneNo.setText(detail.getPhone1());
            } else {
                cartDeliverToHolder.txvPhoneNo.setText(detail.getPhone1() + ", " + detail.getPhone2());
            }

            // Both branches set the tick and the background, because a recycled view may still
            // show the previous row's selection.
            if (!hideSelection && position == selectedPosition) {
                cartDeliverToHolder.imgTick.setVisibility(View.VISIBLE);
                cartDeliverToHolder.lytMain.setBackgroundResource(R.drawable.bg_address_selected);

            } else {
                cartDeliverToHolder.imgTick.setVisibility(View.GONE);
                cartDeliverToHolder.lytMain.setBackgroundResource(R.drawable.bg_address);
            }

            holder.itemView.setOnClickListener((v) -> {
                // The position is read when the tap happens, so it reflects any moves since
                // binding; tapping the already selected row does nothing, and notifyDataSetChanged
                // rebinds every row so the old tick clears.
                if (holder.getAdapterPosition() != selectedPosition) {
                    selectedPosition = holder.getAdapterPosition();
                    notifyDataSetChanged();
                    listener.onAddressChanged(detail.getAddressId());
                }
            });

            // Checkout rows hide the message for available addresses and show it only when a
            // non-empty text exists, applying the colour string if one is given.
            if (holder.getItemViewType() == NORMAL_TYPE_CHECKOUT) {
                if (detail.isAvailable()) {
                    cartDeliverToHolder.txtNoDelivery.setVisibility(View.GONE);
                } else if (detail.getUnavailableMsg() != null && !detail.getUnavailableMsg().isEmpty()) {
                    cartDeliverToHolder.txtNoDelivery.setText(detail.getUnavailableMsg());
                    if (detail.getMsgTextColor() != null && !detail.getMsgTextColor().isEmpty()) {
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse.
                        cartDeliverToHolder.txtNoDelivery.setTextColor(Color.parseColor(detail.getMsgTextColor()));
                    }
                    cartDeliverToHolder.txtNoDelivery.setVisibility(View.VISIBLE);
                }
            }

            // The second argument tells the listener the kind of action: 0 here to edit this
            // address, 1 on the add-address row along with a null address.
            cartDeliverToHolder.imgEdit.setOnClickListener((v) -> listener.onCartDeliverToClicked(detail, 0));

            cartDeliverToHolder.imgDelete.setOnClickListener((v) -> {
                // Only the position passed to this bind is reported; the listener does the
                // removal.
                listener.onAddressDelete(position);
            });


        } else if (holder.getItemViewType() == ADD_ADDRESS_TYPE || holder.getItemViewType() == ADD_ADDRESS_TYPE_CHECKOUT) {
            //Add New Address is Clicked.
            holder.itemView.setOnClickListener((v) -> listener.onCartDeliverToClicked(null, 1));
        }
    }

    /**
     * Divides by 1000 and formats to two decimals, so 1500 gives 1.50 and 250 gives 0.25; the
     * caller appends Km.
     */
    private String roundOffDistance(int distance) {
        double distanceValue = ((double) Math.round(distance)) / 1000;
        return String.format("%.2f", distanceValue);
    }

    /**
     * Returns null when nothing is selected; otherwise the stored index is used as is, so it must
     * be within the list.
     */
    public UserAddressDetail getSelectedUserAddressDetail() {
        if (selectedPosition == -1) {
            return null;
        }
        return userAddressDetails.get(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        // One more than the address count for the add-address row, so an empty list still shows
        // that row.
        return userAddressDetails.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // The position equal to the list size is the add-address row; isCartPage chooses which
        // layout pair is returned.
        if (isCartPage) {
            if (position == userAddressDetails.size()) {
                return ADD_ADDRESS_TYPE_CHECKOUT;
            }
            return NORMAL_TYPE_CHECKOUT;
        } else {
            if (position == userAddressDetails.size()) {
                return ADD_ADDRESS_TYPE;
            }
            return NORMAL_TYPE;
        }

    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves the item by adjacent swaps so the others keep their order: moving 0 to 2 swaps
        // (0,1) then (1,2), turning A,B,C into B,C,A.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(userAddressDetails, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(userAddressDetails, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(final int position) {
        // A swipe only forwards the position and leaves the list as it is; the listener either
        // removes the item or brings the row back through resetItemTouchHelper.
        listener.onAddressDelete(position);
    }

    /**
     * onCartDeliverToClicked gets 0 with the tapped address to edit, or 1 with null to add one;
     * onAddressChanged gets the address id, not the position.
     */
    public interface OncartDeliverToListener {
        void onCartDeliverToClicked(UserAddressDetail userAddressDetail, int isAddNewAddress);

        void onAddressChanged(int selectedAddressId);

        void onAddressDelete(int position);
    }

    /**
     * Holder for the add-address row; its tap is set on the whole item view in onBindViewHolder.
     */
    static class CartDeliverToAddHolder extends RecyclerView.ViewHolder {
        private final TextView mTxtAddLocation;
        private final ImageView mImgAddLocation;

        CartDeliverToAddHolder(View itemView) {
            super(itemView);
            mTxtAddLocation = (TextView) itemView.findViewById(R.id.txt_add_more);
            mImgAddLocation = (ImageView) itemView.findViewById(R.id.img_add_more);
        }
    }

    /**
     * Holder for an address row; both address layouts need every id looked up here, since binding
     * uses these views without null checks.
     */
    static class CartDeliverToHolder extends RecyclerView.ViewHolder {
        private final TextView txvAddressTitle, txvAddress, txvDetailAddress, txvPhoneNo, txtNoDelivery;
        private final ImageView imgEdit;
        private final ImageView imgDelete;
        private final ImageView imgTick;
        private final RelativeLayout lytMain;

        CartDeliverToHolder(View itemView) {
            super(itemView);
            txvAddressTitle = (TextView) itemView.findViewById(R.id.txt_address_title);
            txvAddress = (TextView) itemView.findViewById(R.id.txt_address);
            txvDetailAddress = (TextView) itemView.findViewById(R.id.txt_detail_address);
            txvPhoneNo = (TextView) itemView.findViewById(R.id.txt_phone_no);
            imgEdit = (ImageView) itemView.findViewById(R.id.img_edit);
            imgTick = (ImageView) itemView.findViewById(R.id.imgTick);
            lytMain = (RelativeLayout) itemView.findViewById(R.id.lytMain);
            imgDelete = (ImageView) itemView.findViewById(R.id.imgDelete);
            txtNoDelivery = (TextView) itemView.findViewById(R.id.txtNoDelivery);
        }
    }
}
