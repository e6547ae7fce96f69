/*
 * Fetches one page of the user's inbox with a GET on user/inbox and delivers either the
 * Gson-decoded notifications or an error message to a UserNotificationListener. Errors report the
 * page before the failed one, while page 1 stays 1, so the caller can retry that page.
 */
package com.app.foodmandu.feature.http;

import android.content.Context;

import com.app.foodmandu.R;
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.model.UserNotificationDTO;
import com.app.foodmandu.network.FoodManduRestClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class UserNotificationHttpService {

    public static void getUserNotification(final int pageNumber, final int pageSize, final Context context, final UserNotificationListener listener )
    {
        String url = "user/inbox?PageNumber="+pageNumber+"&PageSize="+pageSize;
        FoodManduRestClient.get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                // Only a 200 response is decoded, and the list is passed on with the page number
                // that was requested.
                if(statusCode==200){
                    String response=new String(responseBody);
                    Gson gson=new Gson();
                    Type multipleRestaurantList = new TypeToken <List<UserNotificationDTO>>(){}.getType();
                    List<UserNotificationDTO> notification =gson.fromJson(response,multipleRestaurantList);
                    listener.onNotificationSuccess(notification, pageNumber);
                }
            }

            @Override
            public void onFailure(int statusCode, String responseBody, Throwable error) {
                // A null body is treated as no connectivity and reported with the localized
                // errorNoConnection string.
                if (responseBody == null) {

                    listener.onNotificationError(context.getString(R.string.errorNoConnection), pageNumber > 1 ? pageNumber - 1 : pageNumber);

                } else {
                    String response=new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The server's Message field is preferred. If the body is not a JSON
                        // object or lacks Message, the raw body is passed instead.
                        String errorMessage = jsonObject.getString("Message");
                        listener.onNotificationError(errorMessage,pageNumber>1?pageNumber-1:pageNumber);

                    } catch (JSONException e) {
                        listener.onNotificationError(response,pageNumber>1?pageNumber-1:pageNumber);
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onServiceUnavailable(String message) {
                listener.onServiceUnavailable(message);
            }

            @Override
            public void onFinish() {

            }
        });
    }



    /**
     * These are the callbacks for the inbox request; pageNumber on error has already been reduced
     * by one when it was above 1.
     */
    public interface UserNotificationListener
    {
        void onNotificationSuccess(List<UserNotificationDTO> notifications, int pageNumber);
        void onNotificationError(String error, int pageNumber);
        void onServiceUnavailable(String error);
    }
}
