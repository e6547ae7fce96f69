// Stand-in for Google sign-in's GoogleSignIn (com.google.android.gms:play-services-auth), written for this project:
// no Google account service runs under Robolectric. GoogleSignInOptions and GoogleSignInAccount are the real ones
// from play-services-base.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

/**
 * Sign-in answers cancelled unless a test or the start gave an identity with {@link #setTestIdentity}.
 */
public final class GoogleSignIn {

    static final String EXTRA_ACCOUNT = "googleSignInAccount";
    static final String EXTRA_STATUS = "googleSignInStatus";

    private static GoogleSignInAccount identity;

    private GoogleSignIn() {
    }

    /**
     * The Google account the user signs in with from now on, and the token GoogleAuthUtil gives for
     * it; a null id clears it, so sign-in answers cancelled again.
     */
    public static void setTestIdentity(String id, String email, String displayName, String photoUrl, String authToken) {
        if (identity != null) {
            GoogleAuthUtil.setTestToken(identity.getEmail(), null);
        }
        if (id == null) {
            identity = null;
            return;
        }
        // The real class's own factory (id, idToken, email, displayName, givenName, familyName, photoUrl,
        // expiry in seconds, obfuscated identifier, granted scopes).
        identity = GoogleSignInAccount.zaa(id, null, email, displayName, null, null,
                photoUrl == null ? null : Uri.parse(photoUrl), Long.MAX_VALUE / 1000, id,
                Collections.<Scope>emptySet());
        GoogleAuthUtil.setTestToken(email, authToken);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /** Reads the result the sign-in screen returned. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(Status.RESULT_INTERNAL_ERROR));
        }
        Status status = data.getParcelableExtra(EXTRA_STATUS);
        GoogleSignInAccount account = data.getParcelableExtra(EXTRA_ACCOUNT);
        if (account == null || status == null || !status.isSuccess()) {
            return Tasks.forException(new ApiException(status != null ? status : Status.RESULT_INTERNAL_ERROR));
        }
        return Tasks.forResult(account);
    }

    static GoogleSignInAccount identity() {
        return identity;
    }
}
