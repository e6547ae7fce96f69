// Stand-in for Google sign-in's sign-in screen (SignInHubActivity, com.google.android.gms:play-services-auth),
// written for this project: it shows nothing and answers at once.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

/**
 * Returns RESULT_CANCELED with status 12501 (sign-in cancelled): no Google account is on this device.
 */
public class SignInHubActivity extends Activity {

    private static final int SIGN_IN_CANCELLED = 12501;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra(GoogleSignIn.EXTRA_STATUS, new Status(SIGN_IN_CANCELLED));
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
