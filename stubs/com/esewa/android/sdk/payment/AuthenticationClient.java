// Stand-in for the wallet SDK's AuthenticationClient (com.esewa.android.sdk.payment), written for this project: no wallet service
// is reachable here, so payments answer unpaid.
package com.esewa.android.sdk.payment;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

class AuthenticationClient {

    private final ClientConfig config;

    AuthenticationClient(ClientConfig config) {
        this.config = config;
    }

    /** No wallet service is reachable, so authentication fails as an unreachable server would. */
    String authenticate(String environment) throws IOException, NoSuchAlgorithmException, KeyManagementException,
            URISyntaxException, KeyStoreException, UnrecoverableKeyException {
        throw new IOException("No wallet service at " + config.getAuthenticationUrl() + " (" + environment + ")");
    }
}
