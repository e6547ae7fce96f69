// Stand-in for the Facebook SDK's LoginManager (com.facebook.android:facebook-login), written for this project: no
// Facebook app or login page is reachable here.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/**
 * A login answers cancelled unless a test or the start gave an identity with
 * {@link #setTestIdentity}; then it succeeds with that identity's token. The answer reaches the
 * callback registered on the callback manager, as the login screen's activity result would.
 */
public class LoginManager {

    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static final String EXTRA_TOKEN = "access_token";

    private static LoginManager instance;
    private static JSONObject identity;
    private static String identityToken;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * The Facebook user who logs in from now on (token, id, name, email; a null email stands for a
     * user who withheld it). A null token clears it, so logins answer cancelled again.
     */
    public static void setTestIdentity(String token, String userId, String name, String email) {
        if (token == null) {
            identity = null;
            identityToken = null;
            return;
        }
        try {
            JSONObject profile = new JSONObject().put("id", userId).put("name", name);
            if (email != null) {
                profile.put("email", email);
            }
            identity = profile;
            identityToken = token;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The Graph profile of the user a token belongs to (for the stand-in GraphRequest). */
    public static JSONObject profileFor(AccessToken token) {
        if (token == null || identity == null || !token.getToken().equals(identityToken)) {
            return null;
        }
        return identity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                (resultCode, data) -> onLoginResult(resultCode, data, callback));
    }

    public void logOut() {
        // Only the current access token is cleared, while the Facebook SDK's logOut also clears
        // the current profile and authentication token.
        AccessToken.setCurrentAccessToken(null);
    }

    /** The login screen's answer, posted to the main looper through the callback manager. */
    public void logIn(Fragment fragment, CallbackManager callbackManager, Collection<String> permissions) {
        // No login screen opens and the fragment and permissions go unused, unlike the Facebook
        // SDK, which starts the Facebook app or a web login asking for those permissions.
        Intent data = new Intent();
        int resultCode = Activity.RESULT_CANCELED;
        if (identity != null) {
            data.putExtra(EXTRA_TOKEN, identityToken);
            resultCode = Activity.RESULT_OK;
        }
        final int code = resultCode;
        new Handler(Looper.getMainLooper()).post(
                () -> callbackManager.onActivityResult(LOGIN_REQUEST_CODE, code, data));
    }

    private boolean onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra(EXTRA_TOKEN) == null) {
            callback.onCancel();
            return true;
        }
        AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN));
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(token));
        return true;
    }
}
