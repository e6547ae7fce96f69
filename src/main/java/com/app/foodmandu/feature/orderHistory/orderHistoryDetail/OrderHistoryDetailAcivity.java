/*
 * Starts OrderHistoryDetailFragment with the order id and type from the intent. As an
 * OrderCancellationListener, it turns a cancellation into an activity result for its caller.
 * orderCancelled only records the result, and the caller receives it when this activity finishes.
 */
package com.app.foodmandu.feature.orderHistory.orderHistoryDetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.foodmandu.R;
import com.app.foodmandu.feature.base.BaseActivity;

/**
 * Stand-alone host of OrderHistoryDetailFragment, opened from a push notification, a deep link or
 * the order success dialog with "intent_order_id" (and "intet_order_type" from the success
 * dialog; -1 when absent).
 */
public class OrderHistoryDetailAcivity extends BaseActivity implements OrderCancellationListener {

    private static final String INTENT_ORDER_ID = "intent_order_id";
    private static final String INTENT_ORDER_TYPE = "intet_order_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on a fresh start, since after recreation Android restores the fragment
        // already shown.
        if (savedInstanceState == null) {
            String orderId = getIntent().getStringExtra(INTENT_ORDER_ID);
            int orderType = getIntent().getIntExtra(INTENT_ORDER_TYPE, -1);
            openNoHistoryFragment(OrderHistoryDetailFragment.newInstance(orderId, orderType));
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_order_history_detail;
    }

    /**
     * The cancelled order goes back to the caller under "intent_recurring_order_cancelled", the
     * extra OrderHistoryActivity reads to refresh its list.
     */
    @Override
    public void orderCancelled(String orderId) {
        Intent data = new Intent();
        data.putExtra("intent_recurring_order_cancelled", orderId);
        // setResult does not close the screen. A later finish delivers RESULT_OK with this intent,
        // and any later setResult call replaces it.
        setResult(Activity.RESULT_OK, data);
    }
}
