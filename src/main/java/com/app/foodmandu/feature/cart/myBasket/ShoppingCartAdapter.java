/*
 * Shows the saved baskets, one row per ShoppingCart with vendor logo, name, address, total price
 * with item count, and delivery hours, and lets rows be dragged and swiped through an
 * ItemTouchHelper. Taps and confirmed swipe deletions go to the listener the fragment sets. A row
 * is removed only when onCartRemovedFromDB is called after the deletion finishes elsewhere. The
 * list passed in is the adapter's backing list and is changed in place.
 */
package com.app.foodmandu.feature.cart.myBasket;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;
import com.app.foodmandu.feature.cart.util.ItemTouchHelperAdapter;
import com.app.foodmandu.feature.cart.util.SimpleItemTouchHelperCallback;
import com.app.foodmandu.model.ShoppingCart;
import com.app.foodmandu.util.ImageLoadUtil;
import com.app.foodmandu.util.Util;

import java.util.Collections;
import java.util.List;

public class ShoppingCartAdapter extends RecyclerView.Adapter<ShoppingCartAdapter.ShoppingCartViewHolder> implements ItemTouchHelperAdapter {

    private static final int NORMAL_TYPE = 0;
    private final Context context;
    private final List<ShoppingCart> shoppingCartList;
    /**
     * Set when the adapter is attached; resetItemTouchHelper needs it to find the swiped row and
     * rebuild the helper.
     */
    private RecyclerView mRecylerView;
    private ItemTouchHelper touchHelper;
    public OnShoppingCartSelectedListener onShoppingCartSelectedListener;

    public ShoppingCartAdapter(Context ctx, List<ShoppingCart> shoppingCartList) {

        context = ctx;
        this.shoppingCartList = shoppingCartList;
    }

    @Override
    public ShoppingCartViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(context).
                inflate(R.layout.item_my_basket, viewGroup, false);

        return new ShoppingCartViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(ShoppingCartViewHolder viewHolder, int i) {
        String imageUrl = shoppingCartList.get(i).getVendorLogo();
        ImageLoadUtil.loadImage(imageUrl, viewHolder.imgRestaurantImage, R.drawable.foodmandu_placeholder);

        viewHolder.restaurantName.setText(shoppingCartList.get(i).getVendorName());
        // A null address is shown as an empty string, so a recycled row does not keep the previous
        // basket's address.
        viewHolder.restaurantAddress.setText(
                shoppingCartList.get(i).getVendorAddress() != null
                        ? shoppingCartList.get(i).getVendorAddress() : ""
        );
        int foodCount = shoppingCartList.get(i).getItemCount();
        // Example: a total of 1250.5 with 3 items gives the currency prefix followed by "1250.50
        // (3 items)"; a count of 1 or less uses the singular "item".
        viewHolder.totalPrice.setText(
                context.getString(R.string.txtCurrency) + String.format("%.2f", shoppingCartList.get(i).getTotalPrice()) +
                        " (" + foodCount + (foodCount > 1 ? " items)" : " item)")
        );
        viewHolder.txvDeliveryHour.setText(context.getString(R.string.txtOpeningHours) + shoppingCartList.get(i).getDeliveryHour());

    }

    @Override
    public int getItemCount() {
        return shoppingCartList.size();
    }

    public void setShoppingCartSelectedListener(OnShoppingCartSelectedListener onShoppingCartSelectedListener) {
        this.onShoppingCartSelectedListener = onShoppingCartSelectedListener;
    }

    /**
     * Keeps the same list object the adapter holds and swaps its contents before a full redraw.
     */
    public void createNewLit(List<ShoppingCart> restaurants) {
        shoppingCartList.clear();
        shoppingCartList.addAll(restaurants);
        this.notifyDataSetChanged();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves one element by adjacent swaps so every row in between shifts by one place.
        // Example: moving from 1 to 3 swaps (1,2) then (2,3), turning A B C D into A C D B.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(shoppingCartList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(shoppingCartList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(final int position) {
        // A swipe only asks for confirmation; the row stays in the list until the listener's
        // deletion succeeds and calls onCartRemovedFromDB.
        Util.warningDeleteDialog(context, "Are you sure you want to delete this basket?", new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                String msgStr = (String) msg.obj;
                // The dialog's answer arrives as the message object. "Yes" hands the cart id at
                // the swiped position to the listener, which must be set by then.
                if (msgStr.equals("Yes")) {
                    String cartId = String.valueOf(shoppingCartList.get(position).getShoppingCartId());
                    onShoppingCartSelectedListener.onShoppingCartDeleted(position, cartId);
                } else {
                    // On any other answer, the full redraw brings back the swiped-out row and the
                    // touch helper is rebuilt.
                    notifyDataSetChanged();
                    resetItemTouchHelper(position);
                }
                return false;
            }
        });
    }

    @Override
    public void resetItemTouchHelper(int position) {
        // The swiped view may have been faded; its alpha is restored only if that row is still
        // laid out.
        RecyclerView.ViewHolder holder = mRecylerView.findViewHolderForLayoutPosition(position);
        if (holder != null) {
            holder.itemView.setAlpha(1);
        }
        // Detaching the old helper and calling onAttachedToRecyclerView again builds a fresh
        // helper and callback on the same RecyclerView.
        touchHelper.attachToRecyclerView(null);
        onAttachedToRecyclerView(mRecylerView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mRecylerView = recyclerView;
        SimpleItemTouchHelperCallback touchHelperCallback = new SimpleItemTouchHelperCallback(this, context).setType(NORMAL_TYPE);

        touchHelper = new ItemTouchHelper(touchHelperCallback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    class ShoppingCartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView restaurantName;
        final TextView restaurantAddress;
        final TextView totalPrice;
        final TextView txvDeliveryHour;
        final ImageView imgRestaurantImage;

        ShoppingCartViewHolder(View v) {
            super(v);
            restaurantName = v.findViewById(R.id.txt_resturant_name);
            restaurantAddress = v.findViewById(R.id.txt_resturant_location);
            totalPrice = v.findViewById(R.id.txt_total_price);
            txvDeliveryHour = v.findViewById(R.id.txvDeliveryHour);
            imgRestaurantImage = v.findViewById(R.id.imgRestaurantImage);
            v.setOnClickListener(this);
        }

        /**
         * Reads the bound cart at tap time via getAdapterPosition and sends its id as a string,
         * together with its restaurant id.
         */
        @Override
        public void onClick(View view) {
            onShoppingCartSelectedListener.onShoppingCartSelected(
                    "" + shoppingCartList.get(getAdapterPosition()).getId(),
                    shoppingCartList.get(getAdapterPosition()).getmRestaurantId()
            );
        }
    }

    public interface OnShoppingCartSelectedListener {
        void onShoppingCartSelected(String cartId, String restaurantId);

        void onShoppingCartDeleted(int position, String cartId);
    }

    /**
     * Removing the element and notifying only that position animates the row out without rebinding
     * the others.
     */
    public void onCartRemovedFromDB(int position){
        shoppingCartList.remove(position);
        notifyItemRemoved(position);
    }
}
