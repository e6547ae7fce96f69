/*
 * Trades a Google or Facebook sign-in token for the app's own access token. On success it stores
 * the token, token type, lifetime, issue time and provider id through Util and marks the user
 * logged in. Both methods send the same request and handle the reply identically; postSocialToken
 * skips null input and forwards the caller's refresh flag to the client, while refreshSocialToken
 * always passes false. Outcomes go to mSocialLoginHttpListener, which must be set before either
 * call, because every callback uses it without a check. mSocialLoginType carries the provider from
 * each call to its callbacks.
 */
package com.app.foodmandu.feature.http;

import com.app.foodmandu.Log.Logger;
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.apiInterface.RequestParams;
import com.app.foodmandu.enums.SocialLoginType;
import com.app.foodmandu.model.SocialLogin;
import com.app.foodmandu.model.listener.SocialLoginHttpListener;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialLoginService {
    private static final String TAG = "SocialLoginService";
    /**
     * Assigned by the caller; every callback dereferences it without a null check.
     */
    public SocialLoginHttpListener mSocialLoginHttpListener;
    /**
     * Set at the start of each call and read later in the callbacks, so a second call made before
     * the first reply arrives changes the type that the first reply reports.
     */
    private SocialLoginType mSocialLoginType;

    /*
     *SOCIAL LOGIN APIS
     * */
    public void postSocialToken(final SocialLogin socialLogin, boolean isFromRefreshToken) {
        String provider;
        // Null input ends the call after closing the progress dialog, and the listener is not
        // told.
        if (socialLogin == null) {
            Util.dismissProgressDialog();
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("UserName", socialLogin.getUserName());
        requestParams.put("Email", socialLogin.getEmail());
        requestParams.put("FullName", socialLogin.getFullName());
        requestParams.put("Platform", "Android");

        // Any type other than FACEBOOK is sent as Google.
        mSocialLoginType = SocialLoginType.GOOGLE;
        if (socialLogin.getSocialLoginType() == SocialLoginType.FACEBOOK) {
            mSocialLoginType = SocialLoginType.FACEBOOK;
            provider = "Facebook";
        } else {
            provider = "Google";
        }

        requestParams.put("Provider", provider);
        requestParams.put("ExternalAccessToken", socialLogin.getToken());
        requestParams.put("TestMode", "false");
        requestParams.put("ProviderId", socialLogin.getProviderId());

        // Shared client flag marking a token request in flight; only onSuccess and onFailure clear
        // it, and onServiceUnavailable leaves it set.
        FoodManduRestClient.tokenreqRunning = true;
        FoodManduRestClient.postSocialLogin("Account/ObtainLocalAccessTokenForExternalLogin", requestParams,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                        FoodManduRestClient.tokenreqRunning = false;
                        try {
                            // Decoded with the platform default charset.
                            String responseString = new String(responseBody);
                            Logger.d(TAG, "social login success");

                            JSONObject jsonObject = new JSONObject(responseString);
                            String accessToken = jsonObject.getString("access_token");
                            String accessType = jsonObject.getString("token_type");
                            // A zero lifetime counts as a failed login and nothing is stored. A
                            // missing or non-numeric expires_in, or a missing access_token or
                            // token_type, throws JSONException and also reports failure.
                            if (jsonObject.getDouble("expires_in") == 0) {
                                mSocialLoginHttpListener.setSocialLoginStatus(false, mSocialLoginType);
                                return;
                            }
                            double expireTime = jsonObject.getDouble("expires_in");
                            // Issue time is the device's current time as English-locale text,
                            // stored next to the raw expires_in value.
                            String issueDate = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss", Locale.ENGLISH).format(Calendar.getInstance().getTime());

                            // An empty access token skips storing anything, yet the listener is
                            // still told the login succeeded. Example:
                            // {"access_token":"abc","token_type":"bearer","expires_in":3600}
                            // stores every field and reports true.
                            if (!accessToken.isEmpty()) {
                                Util.setIssueDate(issueDate);
                                Util.setAccessToken(accessToken);
                                Util.setTokenType(accessType);
                                Util.setTokenExpireDate(expireTime);
                                Util.setLoginStatus(true);
                                Util.setProviderId(socialLogin.getProviderId());
                            }

                            mSocialLoginHttpListener.setSocialLoginStatus(true, mSocialLoginType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mSocialLoginHttpListener.setSocialLoginStatus(false, mSocialLoginType);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String responseString, Throwable error) {
                        FoodManduRestClient.tokenreqRunning = false;
                        // A failure is reported to the listener whether or not it has a response body.
                        if (responseString != null) {
                            mSocialLoginHttpListener.setSocialLoginStatus(false, mSocialLoginType);
                        } else {
                            mSocialLoginHttpListener.setSocialLoginStatus(false, mSocialLoginType);
                        }
                    }

                    @Override
                    public void onServiceUnavailable(String message) {
                        mSocialLoginHttpListener.onServiceUnavailable(message);
                    }

                    @Override
                    public void onFinish() {
                    }

                }, isFromRefreshToken);
    }


    /**
     * Sends the same request as postSocialToken but has no null check, and always passes false as
     * the client's refresh flag.
     */
    public void refreshSocialToken(final SocialLogin socialLogin) {
        String provider;
        RequestParams requestParams = new RequestParams();
        requestParams.put("UserName", socialLogin.getUserName());
        requestParams.put("Email", socialLogin.getEmail());
        requestParams.put("FullName", socialLogin.getFullName());
        requestParams.put("Platform", "Android");

        // Provider and type are resolved exactly as in postSocialToken.
        mSocialLoginType = SocialLoginType.GOOGLE;
        if (socialLogin.getSocialLoginType() == SocialLoginType.FACEBOOK) {
            mSocialLoginType = SocialLoginType.FACEBOOK;
            provider = "Facebook";
        } else {
            provider = "Google";
        }

        requestParams.put("Provider", provider);
        requestParams.put("ExternalAccessToken", socialLogin.getToken());
        requestParams.put("TestMode", "false");
        requestParams.put("ProviderId", socialLogin.getProviderId());

        FoodManduRestClient.tokenreqRunning = true;
        FoodManduRestClient.postSocialLogin("Account/ObtainLocalAccessTokenForExternalLogin", requestParams,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                        FoodManduRestClient.tokenreqRunning = false;
                        try {
                            String responseString = new String(responseBody);
                            Logger.d(TAG, "social login success");

                            JSONObject jsonObject = new JSONObject(responseString);
                            String accessToken = jsonObject.getString("access_token");
                            String accessType = jsonObject.getString("token_type");
                            // Reply handling matches postSocialToken: a zero lifetime or a JSON
                            // error reports failure, and an empty token still reports success
                            // without storing anything.
                            if (jsonObject.getDouble("expires_in") == 0) {
                                mSocialLoginHttpListener.setSocialLoginStatus(false, mSocialLoginType);
                                return;
                            }
                            double expireTime = jsonObject.getDouble("expires_in");
                            String issueDate = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss", Locale.ENGLISH).format(Calendar.getInstance().getTime());

                            if (!accessToken.isEmpty()) {
                                Util.setIssueDate(issueDate);
                                Util.setAccessToken(accessToken);
                                Util.setTokenType(accessType);
                                Util.setTokenExpireDate(expireTime);
                                Util.setLoginStatus(true);
                                Util.setProviderId(socialLogin.getProviderId());
                            }

                            mSocialLoginHttpListener.setSocialLoginStatus(true, mSocialLoginType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mSocialLoginHttpListener.setSocialLoginStatus(false, mSocialLoginType);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String responseString, Throwable error) {
                        FoodManduRestClient.tokenreqRunning = false;
                        // As in postSocialToken, a null failure body still reports a failed status.
                        if (responseString != null) {
                            mSocialLoginHttpListener.setSocialLoginStatus(false, mSocialLoginType);
                        } else {
                            mSocialLoginHttpListener.setSocialLoginStatus(false, mSocialLoginType);
                        }
                    }

                    @Override
                    public void onServiceUnavailable(String message) {
                        mSocialLoginHttpListener.onServiceUnavailable(message);
                    }

                    @Override
                    public void onFinish() {
                    }

                }, false);
    }
}
