/*
 * Requests an access token from the "token" endpoint and stores what comes back. With no refresh
 * token held it sends a password grant carrying only the client id and secret; otherwise it sends
 * a refresh-token grant. On success the access token and type go to Util, the stored
 * UserCredentials rows are replaced by one new row, and the listener gets the status code. On
 * failure the listener gets the status and a message taken from the response body. The static
 * tokenreqRunning flag on the rest client is raised before posting and lowered in both the success
 * and failure callbacks.
 */
package com.app.foodmandu.feature.http;

import android.content.Context;

import com.app.foodmandu.FoodManduApplication;
import com.app.foodmandu.Log.Logger;
import com.app.foodmandu.R;
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.apiInterface.RequestParams;
import com.app.foodmandu.model.UserCredentials;
import com.app.foodmandu.model.listener.GuestLoginHttpListener;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class GuestLoginHttpService {



    private Context mContext;
    /**
     * Drives whether a signing-out progress dialog is shown and dismissed. It is kept on the
     * instance, so it also applies to every later request made through this object.
     */
    private boolean isLogoutAction=false;
    private String refreshToken;
    /**
     * Every callback calls this listener directly, so it must be assigned before a request
     * completes, either through an overload that takes a listener or by setting the field.
     */
    public GuestLoginHttpListener mGuestLoginHttpListener;

    public void setLogoutEvent(Context context){
        // This flips the flag instead of setting it, so a second call on the same instance turns
        // logout mode off again.
        isLogoutAction=!isLogoutAction;
        mContext=context;
    }

    public void setRefreshToken(String refreshToken){
        this.refreshToken=refreshToken;
        // Storing the token and posting happen together, so the refresh grant is sent at once.
        // Later calls to the no-argument method reuse this token.
        doGuestLoginAndRefreshToken();
    }
    public void setRefreshToken(String refreshToken,GuestLoginHttpListener listener){
        this.mGuestLoginHttpListener=listener;
        setRefreshToken(refreshToken);
    }


    public void doGuestLoginAndRefreshToken(GuestLoginHttpListener listener){
        mGuestLoginHttpListener=listener;
        doGuestLoginAndRefreshToken();
    }

    public void doGuestLoginAndRefreshToken() {
        RequestParams params = new RequestParams();
        params.put("client_id","MobileApp_Android");
        params.put("client_secret","CLIENT_SECRET");


        // A null or empty token both select the password grant, so clearing the token with ""
        // behaves like never setting it.
        if (refreshToken == null || refreshToken.isEmpty()) {
            params.put("grant_type", "password");
        }
        else {
            params.put("refresh_token", refreshToken);
            params.put("grant_type", "refresh_token");
        }
        if (isLogoutAction) {
            // mContext is only assigned by setLogoutEvent, so the dialog needs that call first;
            // without it the no-connection message is read through the application.
            Util.showProgressDialog(mContext.getString(R.string.txtSigningOut), mContext);
        }
        // This is a shared static on the rest client, so other code can see that a token request
        // is in flight until one of the callbacks clears it.
        FoodManduRestClient.tokenreqRunning=true;
        FoodManduRestClient.postLogin("token", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                FoodManduRestClient.tokenreqRunning=false;

                try {
                    String responseStr = new String(responseBody);

                    JSONObject response = new JSONObject(responseStr);
                    String accessToken = response.getString("access_token");
                    String tokenType = response.getString("token_type");
                    int expiresIn = response.getInt("expires_in");
                    String refreshToken = response.getString("refresh_token");
                    String userName = response.getString("userName");
                    String fullName = response.getString("as:full_name");
                    // The issue time comes from the device clock when the reply arrives, not from
                    // the response. The pattern uses 12-hour "hh" with no AM/PM field.
                    String issued = (new SimpleDateFormat("EEE, dd MMM yyyy hh:mm:ss z", Locale.ENGLISH)).format(Calendar.getInstance().getTime());
                    String expires = response.getString(".expires");

                    // The in-memory token is updated before the database rows are replaced, so
                    // requests made right after this use the new token even while the save is
                    // running.
                    Util.setAccessToken(accessToken);
                    Util.setTokenType(tokenType);
                    Util.setGuestLoginStatus(true);

                    final UserCredentials credentials = new UserCredentials(accessToken, tokenType, expiresIn, refreshToken, userName, fullName, issued, expires);
                    //clear stored credentials before saving the new ones
                    // Old rows are removed only after every field has been read, so a malformed or
                    // incomplete reply keeps the previous credentials.
                    deletePreviousCredentials();
                    UserCredentials.deleteAll();
                    credentials.save();
                    // Success is reported with an empty message; a missing field throws
                    // JSONException above and the listener then gets a general error.
                    mGuestLoginHttpListener.setGuestLoginStatus(statusCode,"");


                    if(isLogoutAction){
                        Util.dismissProgressDialog();
                    }

                } catch (JSONException e) {
                    if(isLogoutAction){
                        Util.dismissProgressDialog();
                    }

                    e.printStackTrace();
                    mGuestLoginHttpListener.setGuestLoginStatus(0,FoodManduApplication.getContext().getString(R.string.errorGeneral));
                }
                // This dismisses the dialog after either branch of the try. onFinish dismisses it
                // again without checking the flag.
                if(isLogoutAction){
                    Util.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, String responseBody, Throwable error) {
                FoodManduRestClient.tokenreqRunning=false;
                // error handling
                if (responseBody != null) {
                    Logger.d("ErrorResponse: ", responseBody);
                    try {
                        JSONObject response = new JSONObject(responseBody);
                        String message;
                        // The message is chosen in order: "error", then "Message", then the raw
                        // body. For example, a body of {"Message":"X"} reports "X", and a body
                        // with neither key reports the whole JSON text.
                        if (response.has("error")) {
                            message = response.getString("error");
                        }
                        else if (response.has("Message")) {
                            message = response.getString("Message");
                        }
                        else {
                            message = responseBody;
                        }
                        mGuestLoginHttpListener.setGuestLoginStatus(statusCode,message);
                    }
                    catch (JSONException e) {
                        // The body is not JSON, so the raw text is passed on as the message.
                        mGuestLoginHttpListener.setGuestLoginStatus(statusCode,responseBody);

                        e.printStackTrace();
                    }
                }
                else{
                    // A null body is treated as a lost connection. The string is read through
                    // mContext when setLogoutEvent has supplied one, and through the application
                    // context otherwise.
                    mGuestLoginHttpListener.setGuestLoginStatus(statusCode,(mContext != null ? mContext : FoodManduApplication.getContext()).getString(R.string.errorNoConnection));
                }
                if(isLogoutAction){
                    Util.dismissProgressDialog();
                }

            }

            @Override
            public void onServiceUnavailable(String message) {
                mGuestLoginHttpListener.onServiceUnavailable(message);
            }

            @Override
            public void onFinish() {
                // This runs whether or not a dialog was opened, so it also closes any progress
                // dialog that other code is showing.
                Util.dismissProgressDialog();
            }
        });
    }


    /**
     * The rows are removed one at a time, skipping null entries. The caller then also runs
     * UserCredentials.deleteAll.
     */
    private void deletePreviousCredentials(){
        final List<UserCredentials> credentialsList = UserCredentials.getAll();
        if (credentialsList != null && credentialsList.size() > 0) {
            for (UserCredentials credentials : credentialsList) {
                if (credentials != null) {
                    credentials.delete();
                }
            }
        }
    }
}
