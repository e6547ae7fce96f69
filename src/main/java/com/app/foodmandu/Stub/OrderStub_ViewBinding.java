/*
 * Fills each OrderStub field with the view of matching id under source, and clears them again on
 * unbind. Every lookup except the divider goes through findOptionalViewAsType, which yields null
 * for an absent id and fails only when the view has the wrong type, so layouts lacking the
 * recurrence or status rows still bind. The target reference doubles as the bound flag that unbind
 * checks.
 */
package com.app.foodmandu.Stub;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

public class OrderStub_ViewBinding implements Unbinder {
    private OrderStub target;

    public OrderStub_ViewBinding(OrderStub target, View source) {
        this.target = target;

        target.txtRestaurantName = Utils.findOptionalViewAsType(source, R.id.txt_restaurant_name, "field 'txtRestaurantName'", TextView.class);
        target.txtOrderNo = Utils.findOptionalViewAsType(source, R.id.txt_order_no, "field 'txtOrderNo'", TextView.class);
        target.txtStatus = Utils.findOptionalViewAsType(source, R.id.txt_status, "field 'txtStatus'", TextView.class);
        target.txtTotal = Utils.findOptionalViewAsType(source, R.id.txt_total, "field 'txtTotal'", TextView.class);
        target.txtRestaurantLocation = Utils.findOptionalViewAsType(source, R.id.txt_restaurant_location, "field 'txtRestaurantLocation'", TextView.class);
        target.lblStatus = Utils.findOptionalViewAsType(source, R.id.lbl_status, "field 'lblStatus'", TextView.class);
        target.txtDate = Utils.findOptionalViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
        target.days = Utils.findOptionalViewAsType(source, R.id.id_days, "field 'days'", LinearLayout.class);
        // The divider is typed as plain View, so no cast check is needed and an absent id simply
        // gives null.
        target.repeatDivider = source.findViewById(R.id.id_repeat_divider);
        target.layoutorderRepeat = Utils.findOptionalViewAsType(source, R.id.id_lyt_order_repeat, "field 'layoutorderRepeat'", LinearLayout.class);
        target.txt_recurr_start = Utils.findOptionalViewAsType(source, R.id.txt_order_start, "field 'txt_recurr_start'", TextView.class);
        target.txt_recurr_end = Utils.findOptionalViewAsType(source, R.id.txt_order_end, "field 'txt_recurr_end'", TextView.class);
        target.txt_recurr_time = Utils.findOptionalViewAsType(source, R.id.txt_order_time, "field 'txt_recurr_time'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderStub target = this.target;
        // A second unbind throws instead of passing silently, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before the fields marks the binding as released, while the
        // nulling below still works through the local copy.
        this.target = null;

        target.txtRestaurantName = null;
        target.txtOrderNo = null;
        target.txtStatus = null;
        target.txtTotal = null;
        target.txtRestaurantLocation = null;
        target.lblStatus = null;
        target.txtDate = null;
        target.days = null;
        target.repeatDivider = null;
        target.layoutorderRepeat = null;
        target.txt_recurr_start = null;
        target.txt_recurr_end = null;
        target.txt_recurr_time = null;
    }
}
