// Stand-in for Google Play services auth's GoogleAuthUtil (com.google.android.gms:play-services-auth-base), written
// for this project: no Google account service runs under Robolectric.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Tokens come from the accounts a test or the start signed in (GoogleSignIn.setTestIdentity). */
public final class GoogleAuthUtil {

    private static final Map<String, String> tokens = new HashMap<>();

    private GoogleAuthUtil() {
    }

    /** The token getToken gives for the account with this name; a null token forgets the account. */
    public static synchronized void setTestToken(String accountName, String token) {
        if (token == null) {
            tokens.remove(accountName);
        } else {
            tokens.put(accountName, token);
        }
    }

    public static synchronized String getToken(Context context, Account account, String scope, Bundle extras)
            throws IOException, GoogleAuthException {
        String token = tokens.get(account.name);
        if (token == null) {
            throw new GoogleAuthException("BadUsername");
        }
        return token;
    }
}
