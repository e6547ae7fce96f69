/*
 * Shows a list of phone-number strings as tappable rows. onCreateViewHolder inflates
 * adapter_phone_no into a CorporateCallViewHolder, and onBindViewHolder writes one string and sets
 * its click. A click passes only the row position to the supplied listener, which must map it back
 * to the list itself.
 */
package com.app.foodmandu.util.callDialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;
import com.app.foodmandu.model.listener.OnViewClickListener;

import java.util.List;

public class PhoneListAdapter extends RecyclerView.Adapter<CorporateCallViewHolder> {

    /**
     * Stored by reference, not copied, so the caller's later edits to this list show on the next
     * bind and in getItemCount.
     */
    private final List<String> dataList;
    private final OnViewClickListener listener;

    public PhoneListAdapter(List<String> dataList, OnViewClickListener listener) {
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public CorporateCallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_phone_no, parent, false);

        return new CorporateCallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CorporateCallViewHolder holder, int position) {
        String phone = dataList.get(position);

        // A null entry skips both steps, so the row keeps whatever text and click listener an
        // earlier binding left on it.
        if (phone != null) {
            holder.txtPhone.setText(phone);
            holder.txtPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays right after rows move. RecyclerView gives NO_POSITION (-1) if the row
                    // was removed.
                    listener.onClick(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

}
