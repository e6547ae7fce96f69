/*
 * Reads the order id and the feedback id from the starting intent and opens
 * SendFeedbackFragmentNew with them through openNoHistoryFragment, on the layout named by
 * getLayoutResource.
 */
package com.app.foodmandu.feature.feedback;

import android.os.Bundle;

import com.app.foodmandu.R;
import com.app.foodmandu.feature.base.BaseActivity;

/**
 * Hosts SendFeedbackFragmentNew for one order, given "inter_order_id" and
 * "inter_order_feedback_id" (0 when absent: the editable form).
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation Android restores the fragment that is already
        // there, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            String orderId = getIntent().getStringExtra(SendFeedbackFragmentNew.INTENT_ORDER_ID);
            int orderFeedbackId = getIntent().getIntExtra(SendFeedbackFragmentNew.INTENT_ORDER_FEEDBACK_ID, 0);
            openNoHistoryFragment(SendFeedbackFragmentNew.newInstance(orderId, orderFeedbackId));
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_feedback;
    }

}
