/*
 * Fills and clears the view fields of OrderHistoryFragment that ButterKnife.bind sets up. The
 * constructor looks up each view in source by its id and assigns it to the matching fragment
 * field. unbind sets those fields, and its own target, back to null.
 */
package com.app.foodmandu.feature.orderHistory.orderHistoryList;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

public class OrderHistoryFragment_ViewBinding implements Unbinder {
    private OrderHistoryFragment target;

    /**
     * findRequiredViewAsType throws when a view is missing from the layout or has a different
     * type, and its message names the field. The inflated layout must therefore contain all nine
     * ids.
     */
    public OrderHistoryFragment_ViewBinding(OrderHistoryFragment target, View source) {
        this.target = target;

        target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
        target.recyclerViewPastOrders = Utils.findRequiredViewAsType(source, R.id.recyclerView_past_orders, "field 'recyclerViewPastOrders'", RecyclerView.class);
        target.lblPastOrders = Utils.findRequiredViewAsType(source, R.id.lbl_past_orders, "field 'lblPastOrders'", TextView.class);
        target.txtEmpty = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'txtEmpty'", TextView.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
        target.imgBookmark = Utils.findRequiredViewAsType(source, R.id.imgBookmark, "field 'imgBookmark'", ImageView.class);
        target.imgFilter = Utils.findRequiredViewAsType(source, R.id.imgFilter, "field 'imgFilter'", ImageView.class);
        target.imgHome = Utils.findRequiredViewAsType(source, R.id.imgHome, "field 'imgHome'", ImageView.class);
        target.txvTitleBar = Utils.findRequiredViewAsType(source, R.id.txvTitleBar, "field 'txvTitleBar'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderHistoryFragment target = this.target;
        // A second unbind throws because target is already null. Once unbound, the fragment's view
        // fields are null, and setPastOrdersAdapter checks recyclerViewPastOrders for that case.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeToRefresh = null;
        target.recyclerViewPastOrders = null;
        target.lblPastOrders = null;
        target.txtEmpty = null;
        target.nestedScrollView = null;
        target.imgBookmark = null;
        target.imgFilter = null;
        target.imgHome = null;
        target.txvTitleBar = null;
    }
}
