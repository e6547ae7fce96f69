/*
 * Lists the foods of one cart or past order in a RecyclerView and turns row taps, schedule-icon
 * taps and swipes into calls on three OnItemClickListener callbacks. The food list is held by
 * reference and shrunk in place when a swipe delete succeeds, so the caller's list changes too.
 * Swiping comes from an ItemTouchHelper that is attached when the adapter meets its RecyclerView,
 * and only outside history mode; resetItemTouchHelper undoes a swipe. Deletes go through
 * ShoppingCartSyncService, and a progress dialog stays up until its callback runs.
 */
package com.app.foodmandu.feature.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;
import com.app.foodmandu.feature.cart.util.ItemTouchHelperAdapter;
import com.app.foodmandu.feature.cart.util.SimpleItemTouchHelperCallback;
import com.app.foodmandu.feature.http.ShoppingCartSyncService;
import com.app.foodmandu.model.CartItem;
import com.app.foodmandu.model.Food;
import com.app.foodmandu.model.listener.OnItemClickListener;
import com.app.foodmandu.model.listener.OnProductNameClickListener;
import com.app.foodmandu.util.ImageLoadUtils;
import com.app.foodmandu.util.Util;

import java.util.List;
import java.util.Locale;

/**
 * The foods of one cart (or of a past order when isHistory): name, quantity, price, note and the
 * delivery schedule icon. In a cart a row opens the item editor (editListener with its position)
 * and a swipe deletes the item, after which removeListener gets the food id. The schedule icon
 * reports the food's delivery target id to deliveryScheduleListener.
 */
public class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.CartItemViewHolder> implements ItemTouchHelperAdapter {

    private final Context context;
    private final List<Food> foodList;
    /**
     * Passed to the delete service along with the item id.
     */
    private final String restaurantId;
    private final boolean isHistory;
    private final OnItemClickListener removeListener;
    private final OnItemClickListener deliveryScheduleListener;
    private final OnItemClickListener editListener;
    /**
     * Set in onAttachedToRecyclerView; resetItemTouchHelper needs it to re-attach the helper.
     */
    private RecyclerView recyclerView;
    /**
     * Stays null in history mode, and resetItemTouchHelper checks for that.
     */
    private ItemTouchHelper touchHelper;

    public CartItemAdapter(Context context, List<Food> foodList, String restaurantId, boolean isHistory,
                           OnItemClickListener removeListener, OnItemClickListener deliveryScheduleListener,
                           OnItemClickListener editListener) {
        this.context = context;
        this.foodList = foodList;
        this.restaurantId = restaurantId;
        this.isHistory = isHistory;
        this.removeListener = removeListener;
        this.deliveryScheduleListener = deliveryScheduleListener;
        this.editListener = editListener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // A past order's items can't be deleted.
        if (!isHistory) {
            // The callback gets this adapter as its ItemTouchHelperAdapter, whose onItemMove,
            // onItemDismiss and resetItemTouchHelper are defined below.
            touchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(this, context));
            touchHelper.attachToRecyclerView(recyclerView);
        }
    }

    @NonNull
    @Override
    public CartItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cart_item, parent, false);
        return new CartItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CartItemViewHolder holder, int position) {
        Food food = foodList.get(position);
        holder.txvFoodName.setText(food.getName());
        // Quantities are whole numbers held in a float, e.g. 2.0 shows as "2 x".
        holder.txvQuantity.setText(String.format(Locale.ENGLISH, "%d x", (int) food.getQuantity()));
        // the basket's price is already the line amount (unit price times quantity)
        holder.txvPrice.setText(String.format(Locale.ENGLISH, "Rs. %.2f", food.getPrice()));
        // A null or empty note hides the note view, so a recycled row doesn't show the previous
        // food's note.
        String comment = food.getComment();
        holder.txvNote.setText(comment);
        holder.txvNote.setVisibility(comment == null || comment.isEmpty() ? View.GONE : View.VISIBLE);

        // Only a food with a schedule icon gets the icon on its name, with separate callbacks for
        // a tap on the name and a tap on the icon.
        String scheduleIcon = food.getDeliveryScheduleIcon();
        if (scheduleIcon != null && !scheduleIcon.isEmpty()) {
            ImageLoadUtils.INSTANCE.setProductDeliveryScheduleIcon(context, food.getName(), holder.txvFoodName,
                    scheduleIcon, new OnProductNameClickListener() {
                        @Override
                        public void onNameClicked() {
                            onRowClicked(holder);
                        }

                        @Override
                        public void onIconClicked() {
                            // The food is looked up by its current adapter position at tap time,
                            // and the listener receives that food's delivery target id, not a
                            // position.
                            deliveryScheduleListener.onClick(foodList.get(holder.getAdapterPosition()).getProductDeliveryTargetId());
                        }
                    });
        }
        // A tap anywhere on the row goes through onRowClicked, the same path as a tap on the name.
        holder.itemView.setOnClickListener(v -> onRowClicked(holder));
    }

    private void onRowClicked(CartItemViewHolder holder) {
        // In history mode taps do nothing, so editListener is called only for cart rows, with the
        // current adapter position.
        if (!isHistory) {
            editListener.onClick(holder.getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return foodList == null ? 0 : foodList.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The order of cart items is fixed.
    }

    /**
     * A swiped item is deleted from the cart: on the server for a logged-in user (local row once
     * the server confirms, as the item editor does), locally otherwise. On failure the row comes
     * back.
     */
    @Override
    public void onItemDismiss(int position) {
        final Food food = foodList.get(position);
        // The cart row is looked up by food id and may be absent.
        CartItem cartItem = CartItem.getCartByProductId(food.getFoodId());
        // Logged out, the cart is local and the service takes the food id itself.
        int itemId = Util.getLoginStatus() && cartItem != null ? cartItem.getShoppingCartItemId() : food.getFoodId();
        // The dialog stays up until one of the three callbacks below dismisses it.
        Util.showProgressDialog("", context);
        ShoppingCartSyncService.deleteCartItem(restaurantId, itemId, new ShoppingCartSyncService.ShoppingCartSyncListener() {
            @Override
            public void onCartSyncSuccess(int responseCode) {
                // Only response code 300 also deletes the local Food row; any success still
                // removes the list row and notifies removeListener.
                if (responseCode == 300) {
                    Food.deleteByItemId(food.getFoodId());
                }
                Util.dismissProgressDialog();
                // The row is found again with indexOf rather than by the swiped position, since
                // the list may have changed while the request ran; if the food is already gone,
                // nothing is removed.
                int index = foodList.indexOf(food);
                if (index >= 0) {
                    foodList.remove(index);
                    notifyItemRemoved(index);
                }
                // removeListener gets the food id even when the row was already missing from the
                // list.
                removeListener.onClick(food.getFoodId());
            }

            @Override
            public void onCartSyncFail(int responseCode, String message) {
                Util.dismissProgressDialog();
                // The toast shows a fixed prefix string followed by the food's name.
                Util.toast(context, context.getString(R.string.errorItemFailedToDeletePrefix) + food.getName());
                resetItemTouchHelper(position);
            }

            @Override
            public void onServiceUnavailable(String message) {
                Util.dismissProgressDialog();
                // No toast is shown here; the row is only brought back.
                resetItemTouchHelper(position);
            }
        });
    }

    /**
     * Brings back a swiped row that was not deleted.
     */
    @Override
    public void resetItemTouchHelper(int position) {
        // notifyItemChanged rebinds the swiped row so it is drawn again in place.
        notifyItemChanged(position);
        if (touchHelper != null) {
            // Detaching and re-attaching the helper clears its swipe state, so the next swipe on
            // the row starts fresh.
            touchHelper.attachToRecyclerView(null);
            touchHelper.attachToRecyclerView(recyclerView);
        }
    }

    /**
     * Holds the four text views of one cart row, found once when the holder is created.
     */
    static class CartItemViewHolder extends RecyclerView.ViewHolder {
        final TextView txvFoodName;
        final TextView txvQuantity;
        final TextView txvPrice;
        final TextView txvNote;

        CartItemViewHolder(View view) {
            super(view);
            txvFoodName = view.findViewById(R.id.txvFoodName);
            txvQuantity = view.findViewById(R.id.txvQuantity);
            txvPrice = view.findViewById(R.id.txvPrice);
            txvNote = view.findViewById(R.id.txvNote);
        }
    }
}
