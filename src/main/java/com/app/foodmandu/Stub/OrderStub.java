/*
 * Holds the views of one order entry, found by id inside a given view. ButterKnife's bind fills
 * the annotated fields through the generated OrderStub_ViewBinding, where every lookup is
 * optional.
 */
package com.app.foodmandu.Stub;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.foodmandu.R;

public class OrderStub {
    @BindView(R.id.id_days)
    public LinearLayout days;
    @BindView(R.id.txt_date)
    public TextView txtDate;
    @BindView(R.id.txt_restaurant_location)
    public TextView txtRestaurantLocation;
    @BindView(R.id.txt_restaurant_name)
    public TextView txtRestaurantName;
    @BindView(R.id.txt_total)
    public TextView txtTotal;
    @BindView(R.id.txt_status)
    public TextView txtStatus;
    @BindView(R.id.txt_order_no)
    public TextView txtOrderNo;
    @BindView(R.id.lbl_status)
    public TextView lblStatus;
    @BindView(R.id.id_repeat_divider)
    public View repeatDivider;
    @BindView(R.id.id_lyt_order_repeat)
    public LinearLayout layoutorderRepeat;
    @BindView(R.id.txt_order_start)
    public TextView txt_recurr_start;
    @BindView(R.id.txt_order_end)
    public TextView txt_recurr_end;
    @BindView(R.id.txt_order_time)
    public TextView txt_recurr_time;

    /**
     * Binding happens once here, so the fields are ready as soon as construction returns; an id
     * missing from view leaves its field null.
     */
    public OrderStub(View view) {
        ButterKnife.bind(this, view);
    }
}
