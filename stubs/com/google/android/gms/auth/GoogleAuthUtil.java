// Stand-in for Google Play services auth's GoogleAuthUtil (com.google.android.gms:play-services-auth-base), written
// for this project: no Google account service runs under Robolectric.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

/** No Google account is on this device, so no account has a token. */
public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, Account account, String scope, Bundle extras)
            throws IOException, GoogleAuthException {
        // Always throws, unlike Play services, which returns a token for a device account.
        throw new GoogleAuthException("BadUsername");
    }
}
