/*
 * Maps adapter positions onto the totals list, offset by one when the rider tip section is shown,
 * with position 0 as the tip row. getItemViewType, getItemCount and onBindViewHolder all apply
 * that same offset, so they must change together, or rows shift and an index runs off the list.
 * RecyclerView reuses holders between rows, so binding resets every per-row view state it touches.
 */
package com.app.foodmandu.feature.cart;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;
import com.app.foodmandu.model.ShoppingCartTotals;
import com.app.foodmandu.model.listener.RiderTipListener;
import com.app.foodmandu.util.constants.TotalsConstants;

import java.util.List;

/**
 * The totals of a cart or past order, one row per ShoppingCartTotals (label, value, description).
 * With showRiderTipSection the rider tip choices (CartTipVH) come first, so the totals start at
 * position 1. With canCancelTip the tip row of the totals offers "cancel tip", and a cancelled
 * tip (code TIP_CANCELLED) shows struck through. Tip choices and the cancel tap go to listener.
 */
public class CartSubTotalAdapter extends RecyclerView.Adapter<CartTotalHolderMain> {

    private static final int TYPE_TIP = 0;
    private static final int TYPE_TOTAL = 1;

    private final Context context;
    private final List<ShoppingCartTotals> totals;
    // true for a cart being checked out, false for a past order
    private final boolean isCart;
    private final boolean showRiderTipSection;
    private final boolean canCancelTip;
    private final RiderTipListener listener;

    public CartSubTotalAdapter(Context context, List<ShoppingCartTotals> totals, boolean isCart,
                               boolean showRiderTipSection, boolean canCancelTip, RiderTipListener listener) {
        this.context = context;
        this.totals = totals;
        this.isCart = isCart;
        this.showRiderTipSection = showRiderTipSection;
        this.canCancelTip = canCancelTip;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 totals and the section on, positions 0 to 3 give TIP, TOTAL, TOTAL, TOTAL. With
        // it off, positions 0 to 2 are all TOTAL.
        return showRiderTipSection && position == 0 ? TYPE_TIP : TYPE_TOTAL;
    }

    @NonNull
    @Override
    public CartTotalHolderMain onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TIP) {
            // The tip holder receives listener here, at creation, because its bind call takes no
            // data.
            return new CartTipVH(inflater.inflate(R.layout.adapter_cart_rider_tip, parent, false), listener);
        }
        return new CartTotalVH(inflater.inflate(R.layout.adapter_cart_subtotal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CartTotalHolderMain holder, int position) {
        if (holder instanceof CartTipVH) {
            ((CartTipVH) holder).bind();
            return;
        }
        CartTotalVH totalVH = (CartTotalVH) holder;
        // Position 1 reads totals[0] when the tip row is shown, and totals[1] when it is not.
        ShoppingCartTotals total = totals.get(showRiderTipSection ? position - 1 : position);
        // A null code becomes empty so the checks below need no null test. An empty code is
        // neither a cancelled tip nor a tip row.
        String code = total.getCode() == null ? "" : total.getCode();

        totalVH.getMSubTotalTitle().setText(total.getLabel());
        totalVH.getSubTotalPrice().setText(total.getValue());

        boolean tipCancelled = code.equals(TotalsConstants.TIP_CANCELLED);
        int flags = totalVH.getSubTotalPrice().getPaintFlags();
        // The flag is set or cleared on every bind, never left as it was, because a recycled
        // holder may still carry the strike-through from a cancelled tip. The bitmask keeps the
        // other paint flags.
        totalVH.getSubTotalPrice().setPaintFlags(tipCancelled ? flags | Paint.STRIKE_THRU_TEXT_FLAG : flags & ~Paint.STRIKE_THRU_TEXT_FLAG);

        String description = total.getDescription();
        totalVH.getTxtDescription().setText(description);
        totalVH.getTxtDescription().setVisibility(description == null || description.isEmpty() ? View.GONE : View.VISIBLE);

        // The rider tip row is the one whose code names the tip.
        boolean isTipRow = !tipCancelled && code.toUpperCase().contains("TIP");
        // A code containing TIP in any case, such as rider_tip, offers cancel only while
        // canCancelTip is on. A cancelled tip is excluded before this check.
        if (canCancelTip && isTipRow) {
            totalVH.getTxvCancelTip().setVisibility(View.VISIBLE);
            totalVH.getTxvCancelTip().setOnClickListener(v -> listener.onCancelTipClicked());
        } else {
            // The view is hidden and its listener removed, so a holder reused from a tip row
            // neither shows cancel nor fires it.
            totalVH.getTxvCancelTip().setVisibility(View.GONE);
            totalVH.getTxvCancelTip().setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the tip section, so 3 totals give 4 items.
        return totals.size() + (showRiderTipSection ? 1 : 0);
    }
}
