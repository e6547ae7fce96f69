// Stand-in for the wallet SDK's ClientConfig (com.esewa.android.sdk.payment), written for this project: no wallet service
// is reachable here, so payments answer unpaid.
package com.esewa.android.sdk.payment;

/** Where the SDK authenticates the merchant's client credentials. */
class ClientConfig {

    private final String authenticationUrl;

    ClientConfig(String authenticationUrl) {
        this.authenticationUrl = authenticationUrl;
    }

    String getAuthenticationUrl() {
        return authenticationUrl;
    }
}
