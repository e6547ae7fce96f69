// Stand-in for the wallet SDK's ESewaPaymentActivity (com.esewa.android.sdk.payment), written for this project: no wallet service
// is reachable here, so payments answer unpaid.
package com.esewa.android.sdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The payment screen. It finishes at once with RESULT_CANCELED (the user did not pay), unless a test
 * called {@link #setTestPaid}: then it finishes with RESULT_OK and a confirmation carrying that
 * reference id.
 */
public class ESewaPaymentActivity extends Activity {

    static final String EXTRA_CONFIG = "com.esewa.android.sdk.config";
    static final String EXTRA_PAYMENT = "com.esewa.android.sdk.payment";
    static final String EXTRA_RESULT = "com.esewa.android.sdk.paymentConfirmation";

    private static String testReferenceId;

    /** Test hook, off by default: payments succeed with this reference id; null turns it off. */
    public static void setTestPaid(String referenceId) {
        testReferenceId = referenceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ESewaConfiguration config = (ESewaConfiguration) getIntent().getSerializableExtra(EXTRA_CONFIG);
        ESewaPayment payment = (ESewaPayment) getIntent().getSerializableExtra(EXTRA_PAYMENT);
        // Finishes at once without any screen or user input; the SDK's payment activity has the
        // user sign in to the wallet and confirm the payment before it returns a result.
        if (testReferenceId == null || config == null || payment == null) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return;
        }
        payment.setEnvironment(config.getEnvironment());
        try {
            JSONObject details = new JSONObject()
                    .put("referenceId", testReferenceId)
                    .put("status", "COMPLETE")
                    .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            JSONObject confirmation = new JSONObject()
                    .put("productId", payment.getProductID())
                    .put("productName", payment.getProductName())
                    .put("totalAmount", payment.getAmount())
                    .put("environment", payment.getEnvironment())
                    .put("code", "00")
                    .put("transactionDetails", details);
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, confirmation.toString()));
        } catch (JSONException e) {
            setResult(RESULT_CANCELED, new Intent());
        }
        finish();
    }
}
