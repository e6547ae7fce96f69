// Stand-in for the wallet SDK's ESewaConfiguration (com.esewa.android.sdk.payment), written for this project: no wallet service
// is reachable here, so payments answer unpaid.
package com.esewa.android.sdk.payment;

import java.io.Serializable;

/** The merchant's client credentials and the environment ("live" or test) to pay in. */
public class ESewaConfiguration implements Serializable {

    private String clientId;
    private String secretKey;
    private String environment;

    public ESewaConfiguration clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public ESewaConfiguration secretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public ESewaConfiguration environment(String environment) {
        this.environment = environment;
        return this;
    }

    String getEnvironment() {
        return environment;
    }
}
