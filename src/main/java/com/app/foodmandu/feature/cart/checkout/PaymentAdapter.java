/*
 * Lists payment methods, lets one be selected at a time, and reports each tap to an
 * OnItemClickListener with the tapped position. selectedPosition starts at -1, meaning no method
 * is chosen. Binding reads it to draw the tick and the background. The view holder's tap handler
 * moves it and refreshes only the old and the new rows.
 */
package com.app.foodmandu.feature.cart.checkout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;
import com.app.foodmandu.model.checkout.PaymentObj;
import com.app.foodmandu.model.listener.OnItemClickListener;
import com.app.foodmandu.util.ImageLoadUtils;

import java.util.ArrayList;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.PaymentViewHolder> {
    private final Context context;
    private final ArrayList<PaymentObj> paymentObjs;
    private OnItemClickListener listener;
    /**
     * -1 means no method is chosen, and getSelectedPaymentChannel then returns null.
     */
    private int selectedPosition = -1;


    PaymentAdapter(Context context, ArrayList<PaymentObj> paymentObjs, OnItemClickListener listener) {
        this.context = context;
        this.paymentObjs = paymentObjs;
        this.listener = listener;
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_payment_methods, parent, false);
        return new PaymentViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return paymentObjs.size();
    }

    @Override
    public void onBindViewHolder(PaymentViewHolder holder, int position) {
        PaymentObj paymentObj = paymentObjs.get(position);

        holder.paymentTitleView.setText(paymentObj.getPaymentName());

        holder.txvPaymentMethodDesc.setText(paymentObj.getDescription());

        // The promo line and the icon appear only for non-empty values; otherwise they are hidden
        // so a recycled row does not keep another method's content.
        if (paymentObj.getPromoText() != null && !paymentObj.getPromoText().isEmpty()) {
            holder.txvPaymentMethodOffer.setText(paymentObj.getPromoText());
            holder.txvPaymentMethodOffer.setVisibility(View.VISIBLE);
        } else {
            holder.txvPaymentMethodOffer.setVisibility(View.GONE);
        }

        if (paymentObj.getIcon() != null && !paymentObj.getIcon().isEmpty()) {
            ImageLoadUtils.INSTANCE.loadImage(paymentObj.getIcon(), holder.imgPaymentMethod, R.drawable.foodmandu_placeholder);
            holder.imgPaymentMethod.setVisibility(View.VISIBLE);
        } else {
            holder.imgPaymentMethod.setVisibility(View.GONE);
        }

        // Both branches set both ticks and the background, because a recycled row may have been
        // drawn as selected.
        if (position == selectedPosition) {
            holder.imgTick.setVisibility(View.VISIBLE);
            holder.imgTickGrey.setVisibility(View.GONE);
            holder.lytMain.setBackgroundResource(R.drawable.bg_address_selected);
        } else {
            holder.imgTickGrey.setVisibility(View.VISIBLE);
            holder.imgTick.setVisibility(View.GONE);
            holder.lytMain.setBackgroundResource(R.drawable.bg_address);
        }

    }

    PaymentObj getSelectedPaymentChannel() {
        // Returns null when nothing is chosen; otherwise the stored index is used directly, so it
        // must be within the list.
        if (selectedPosition == -1) {
            return null;
        }
        return paymentObjs.get(selectedPosition);
    }


    /**
     * Stores the index without notifying the adapter, so rows already on screen keep their look
     * until they are bound again.
     */
    void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    class PaymentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView imgTick;
        final ImageView imgTickGrey;
        final ImageView imgPaymentMethod;
        final TextView paymentTitleView, txvPaymentMethodDesc, txvPaymentMethodOffer;
        private final RelativeLayout lytMain;

        PaymentViewHolder(View view) {
            super(view);
            // The holder itself handles taps on the whole row.
            view.setOnClickListener(this);
            paymentTitleView = view.findViewById(R.id.paymentTitleView);
            imgTick = view.findViewById(R.id.imgTick);
            imgTickGrey = view.findViewById(R.id.imgTickGrey);
            imgPaymentMethod = view.findViewById(R.id.imgPaymentMethod);
            txvPaymentMethodDesc = view.findViewById(R.id.txvPaymentMethodDesc);
            txvPaymentMethodOffer = view.findViewById(R.id.txvPaymentMethodOffer);
            lytMain = view.findViewById(R.id.lytMain);
        }

        @Override
        public void onClick(View v) {
            // The previously selected row is refreshed first so it switches to the grey tick; then
            // the new position is stored, redrawn and reported. Tapping the selected row again
            // redraws it and still calls the listener.
            if (selectedPosition > -1) {
                notifyItemChanged(selectedPosition);
            }
            selectedPosition = getAdapterPosition();
            notifyItemChanged(getAdapterPosition());
            listener.onClick(getAdapterPosition());
        }
    }
}
