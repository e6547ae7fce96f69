/*
 * Wraps one inflated phone-number row so the adapter can set its text and click handler; the
 * constructor has ButterKnife fill txtPhone from that row.
 */
package com.app.foodmandu.util.callDialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CorporateCallViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.txt_phone)
    public TextView txtPhone;

    public CorporateCallViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
