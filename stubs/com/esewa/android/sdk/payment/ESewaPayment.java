// Stand-in for the wallet SDK's ESewaPayment (com.esewa.android.sdk.payment), written for this project: no wallet service
// is reachable here, so payments answer unpaid.
package com.esewa.android.sdk.payment;

import java.io.Serializable;

/** What is paid for: amount, product and the merchant's callback address. */
public class ESewaPayment implements Serializable {

    private final String amount;
    private final String productName;
    private final String productID;
    private final String callbackUrl;
    private String environment;

    public ESewaPayment(String amount, String productName, String productID, String callbackUrl) {
        this.amount = amount;
        this.productName = productName;
        this.productID = productID;
        this.callbackUrl = callbackUrl;
    }

    String getAmount() {
        return amount;
    }

    String getProductName() {
        return productName;
    }

    String getProductID() {
        return productID;
    }

    /** The configuration's environment, set when the payment screen takes the payment. */
    String getEnvironment() {
        return environment;
    }

    void setEnvironment(String environment) {
        this.environment = environment;
    }
}
