/*
 * Sends the user's edited name and phone number to the profile update endpoint and reports the
 * outcome to a listener. mProfileUpdateListener is a public field that callers must assign before
 * a response arrives; every callback uses it without a null check.
 */
package com.app.foodmandu.feature.http;

import android.content.Context;

import com.app.foodmandu.R;
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.apiInterface.RequestParams;
import com.app.foodmandu.model.Profile;
import com.app.foodmandu.model.listener.ProfileUpdateListener;
import com.app.foodmandu.network.FoodManduRestClient;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileHttpService {
    private static final String TAG = "ProfileHttpService";
    private final Context context;
    public ProfileUpdateListener mProfileUpdateListener;

    public ProfileHttpService(Context context) {
        this.context = context;
    }

    /**
     * FullName and PhoneNumber come from the profile object, while the first and last names are
     * passed separately.
     */
    public void updateProfileDetail(final Profile profile, String firstname, String lastname) {

        RequestParams requestParams = new RequestParams();
        requestParams.put("FullName", profile.getFullName());
        requestParams.put("PhoneNumber", profile.getPhoneNumber());
        requestParams.put("Firstname", firstname);
        requestParams.put("Lastname", lastname);

        FoodManduRestClient.post("user/UpdateProfile", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int responseCode, Headers headers, byte[] responseBody) {
                String jsonResponse = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    // A missing MsgType becomes "", so only a MsgType equal to "SUCCESS", ignoring
                    // case, counts as success. For example, "success" passes and "ERROR" does not.
                    String messageType = jsonObject.has("MsgType") ? jsonObject.getString("MsgType") : "";
                    final boolean isSuccessful = messageType.equalsIgnoreCase("SUCCESS") ? true : false;

                    if (isSuccessful) {
                        mProfileUpdateListener.setProfileUpdateStatus(responseCode, isSuccessful, jsonObject.getString("MsgText"));
                    } else {
                        mProfileUpdateListener.setProfileUpdateStatus(responseCode, isSuccessful, jsonObject.getString("MsgText"));
                    }

                } catch (JSONException e) {
                    mProfileUpdateListener.setProfileUpdateStatus(responseCode, false, jsonResponse);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, String errorResponse, Throwable throwable) {

                // A non-null body supplies its "Message" field, or is passed through raw if it is
                // not JSON or lacks that field. A null body is reported as no connection.
                if (errorResponse != null) {
                    try {
                        JSONObject errorObj = new JSONObject(errorResponse);
                        mProfileUpdateListener.setProfileUpdateStatus(statusCode, false, errorObj.getString("Message"));
                    } catch (JSONException e) {
                        mProfileUpdateListener.setProfileUpdateStatus(statusCode, false, errorResponse);
                        e.printStackTrace();
                    }
                } else {
                    mProfileUpdateListener.setProfileUpdateStatus(statusCode, false, context.getString(R.string.errorNoConnection));
                }

            }

            @Override
            public void onServiceUnavailable(String message) {
                mProfileUpdateListener.onServiceUnavailable(message);
            }

            @Override
            public void onFinish() {
            }
        });


    }

}
