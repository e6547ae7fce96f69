// Stand-in for Google sign-in's GoogleSignIn (com.google.android.gms:play-services-auth), written for this project:
// no Google account service runs under Robolectric. GoogleSignInOptions and GoogleSignInAccount are the real ones
// from play-services-base.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Sign-in answers cancelled: no Google account is on this device.
 */
public final class GoogleSignIn {

    static final String EXTRA_STATUS = "googleSignInStatus";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /** Reads the result the sign-in screen returned: no account, so the status it carried, as a failure. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Never yields an account, unlike Google sign-in, which returns the signed-in account when
        // sign-in succeeded.
        Status status = data == null ? null : data.getParcelableExtra(EXTRA_STATUS);
        return Tasks.forException(new ApiException(status != null ? status : Status.RESULT_INTERNAL_ERROR));
    }
}
