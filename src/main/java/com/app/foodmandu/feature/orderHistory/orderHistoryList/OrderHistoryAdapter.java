/*
 * Binds a list of order history entries to RecyclerView rows and picks one of three layouts for
 * each position. A null entry becomes a loading footer, an entry whose recurring flag equals
 * "true" uses the repeat layout, and any other entry uses the regular layout. getItemViewType
 * drives both onCreateViewHolder and onBindViewHolder. Row clicks, bookmark taps and rating taps
 * go to the listener with the holder's current adapter position. The caller's list is kept by
 * reference, so the caller must make a notify call after changing it.
 */
package com.app.foodmandu.feature.orderHistory.orderHistoryList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;
import com.app.foodmandu.enums.OrderStatus;
import com.app.foodmandu.model.OrderHistory;
import com.app.foodmandu.model.listener.OnOrderListClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.OrderHistoryHolder> {

    /**
     * View type codes returned by getItemViewType; FOOTER marks a null list entry that stands for
     * a loading row.
     */
    private static final int CONTENT = 0;
    private static final int FOOTER = 1;
    private static final int CONTENT_REPEAT = 2;

    private final Context context;
    private final ArrayList<OrderHistory> orderHistories;
    private final OrderStatus orderStatus;
    private final OnOrderListClickListener listener;

    /**
     * orderStatus is not shown in rows; it is only passed back to the listener on item clicks.
     */
    OrderHistoryAdapter(Context context, ArrayList<OrderHistory> orderHistories, OrderStatus orderStatus, OnOrderListClickListener listener) {
        this.context = context;
        this.orderHistories = orderHistories;
        this.orderStatus = orderStatus;
        this.listener = listener;
    }

    @NonNull
    @Override
    public OrderHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == CONTENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_adapter, parent, false);
            return new OrderHistoryHolder(view);

        } else if (viewType == CONTENT_REPEAT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.repeat_history_adapter, parent, false);
            return new OrderHistoryHolder(view);
        }

        // Any view type other than the two content codes falls through to the footer layout.
        View view = LayoutInflater.from(context).inflate(R.layout.footer_loading, parent, false);
        return new OrderHistoryHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull OrderHistoryHolder holder, final int position) {
        // Footer rows get no binding at all.
        if (getItemViewType(position) != FOOTER) {
            OrderHistory history = orderHistories.get(position);
            if (holder == null) {
                return;
            }
            if (history != null) {
                holder.txtRestaurantName.setText(history.getVendorName());
                holder.txtRestaurantLocation.setText(history.getVendorLocation());
                holder.txtOrderNo.setText("#" + history.getOrderNumber());
                // The total arrives as a string and is shown with two decimals, e.g. "450" becomes
                // "Rs. 450.00"; a non-numeric value makes parseDouble throw.
                holder.txtTotal.setText(String.format("Rs. %.2f", Double.parseDouble(history.getOrderTotal())));
                SimpleDateFormat pattern = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                SimpleDateFormat pattern_date_format = new SimpleDateFormat("MMM d yyyy h:mma");
                // Only regular rows get a date: "MM/dd/yyyy HH:mm" is rewritten as a short month
                // name, an unpadded day, the year and a 12-hour time with an AM/PM marker. On a
                // parse failure the date view is left as it was.
                if (getItemViewType(position) == CONTENT) {
                    try {
                        holder.txtDate.setText(pattern_date_format.format(pattern.parse(history.getOrderDate())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                holder.txtStatus.setText(history.getOrderStatus());
                holder.txtStatus.setTextColor(getColorStatus(history.getOrderStatus()));
                if (history.isBookmarked()) {
                    holder.imgSecondToolItem.setImageResource(R.drawable.ic_bookmark_on);
                } else {
                    holder.imgSecondToolItem.setImageResource(R.drawable.ic_bookmark_off);
                }
                // The lambdas read getAdapterPosition at click time, so the position stays correct
                // after items shift. The order id is captured from the entry bound here.
                holder.itemView.setOnClickListener((View v) -> listener.onItemClick(holder.getAdapterPosition(), orderStatus, history.getOrderId()));
                holder.imgSecondToolItem.setOnClickListener((View v) -> listener.onBookmarkClick(holder.getAdapterPosition()));

                // The rating area appears only for a status matching "COMPLETE" in any case. A
                // feedback score of 0 or less shows the rate prompt; otherwise the score fills the
                // rating bar, e.g. 4 shows four stars. Both views get an explicit visibility in
                // every branch because holders are reused for other rows.
                if (history.getOrderStatus().toUpperCase().equals("COMPLETE")) {
                    if (history.getFeedbackScore() <= 0) {
                        holder.lytRateOrder.setVisibility(View.VISIBLE);
                        holder.lytRatedOrder.setVisibility(View.GONE);
                        holder.lytRateOrder.setOnClickListener(view -> listener.onRateOrderClick(holder.getAdapterPosition()));
                    } else {
                        holder.lytRateOrder.setVisibility(View.GONE);
                        holder.lytRatedOrder.setVisibility(View.VISIBLE);
                        holder.lytRatedOrder.setOnClickListener(view -> listener.onRatedOrderClick(holder.getAdapterPosition()));
                        holder.rtbRatedOrder.setRating((float) history.getFeedbackScore());
                    }
                } else {
                    holder.lytRateOrder.setVisibility(View.GONE);
                    holder.lytRatedOrder.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Maps a status to a text colour, ignoring case. "DELIVERED" and "PICK UP" share one colour,
     * and any unlisted status falls back to blue grey.
     */
    private int getColorStatus(String orderStatus) {
        switch (orderStatus.toUpperCase()) {
            case "PENDING":
                return ContextCompat.getColor(context, R.color.colorTextPrimary);
            case "CANCELLED":
                return ContextCompat.getColor(context, R.color.color_red);
            case "COMPLETE":
                return ContextCompat.getColor(context, R.color.color_green);
            case "ORDER CHANGED":
                return ContextCompat.getColor(context, R.color.colorStatusChanged);
            case "PROCESSING":
                return ContextCompat.getColor(context, R.color.color_orange);
            case "DELIVERED":
            case "PICK UP":
                return ContextCompat.getColor(context, R.color.blue_btn_bg_pressed_color);
            default:
                return ContextCompat.getColor(context, R.color.color_blue_grey);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes any null footer entry, because the footer is an element of the list.
        return orderHistories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The null check runs first so the recurring flag is never read from a footer entry. The
        // flag is a string compared with "true", so "TRUE" counts as a regular order.
        if (orderHistories.get(position) == null) {
            return FOOTER;
        } else if (orderHistories.get(position).getIsRecurringOrder().equals("true")) {
            return CONTENT_REPEAT;
        } else {
            return CONTENT;
        }
    }

    /**
     * One holder class serves all three layouts. Views are looked up once per inflated row, and
     * any id a layout lacks leaves its field null.
     */
    static class OrderHistoryHolder extends RecyclerView.ViewHolder {
        private final TextView txtRestaurantName;
        private final TextView txtRestaurantLocation;
        private final TextView txtOrderNo;
        private final TextView txtStatus;
        private final TextView txtDate;
        private final TextView txtTotal;
        private final ImageView imgSecondToolItem;
        private final FrameLayout lytRatedOrder;
        private final FrameLayout lytRateOrder;
        private final RatingBar rtbRatedOrder;

        OrderHistoryHolder(View itemView) {
            super(itemView);
            txtRestaurantName = itemView.findViewById(R.id.txt_restaurant_name);
            txtRestaurantLocation = itemView.findViewById(R.id.txt_restaurant_location);
            txtOrderNo = itemView.findViewById(R.id.txt_order_no);
            txtStatus = itemView.findViewById(R.id.txt_status);
            txtDate = itemView.findViewById(R.id.txt_date);
            txtTotal = itemView.findViewById(R.id.txt_total);
            imgSecondToolItem = itemView.findViewById(R.id.imgSecondToolItem);

            lytRatedOrder = itemView.findViewById(R.id.lytRatedOrder);
            lytRateOrder = itemView.findViewById(R.id.lytRateOrder);
            rtbRatedOrder = itemView.findViewById(R.id.rtbRatedOrder);
        }
    }
}
