/*
 * Hosts the order history screen: on create it hands an OrderHistoryFragment to the base activity
 * to show, on each resume it hides the search and cart options, and it asks that fragment to
 * reload when a result for request 333 reports a cancelled recurring order.
 */
package com.app.foodmandu.feature.orderHistory.orderHistoryList;

import android.content.Intent;
import android.os.Bundle;

import com.app.foodmandu.R;
import com.app.foodmandu.feature.base.BaseActivity;

public class OrderHistoryActivity extends BaseActivity {

    public static int REQUEST_CODE = 222;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openNoHistoryFragment(new OrderHistoryFragment());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.order_history_activity_new;
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSearchOption();
        hideShoppingCart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for 333 are handled here and never passed to the superclass. The list reloads
        // only when the cancellation extra is present and non-empty, so a result with no data
        // leaves the list unchanged.
        if (requestCode == 333) {
            OrderHistoryFragment fragment = (OrderHistoryFragment) getSupportFragmentManager().findFragmentByTag(OrderHistoryFragment.class.getSimpleName());
            String cancelled = data == null ? null : data.getStringExtra("intent_recurring_order_cancelled");
            if (cancelled != null && !cancelled.equalsIgnoreCase("")) {
                fragment.refreshList();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the slide-out animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.slide_in_right_10, R.anim.slide_out_right);
    }

}
