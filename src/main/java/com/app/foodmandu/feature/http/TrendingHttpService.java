/*
 * Fetches trending data from a URL the caller supplies, caches the raw JSON in Prefs and passes it
 * to the listener. A URL containing "Vendor" is cached under VendorJsonData, and any other URL
 * under ItemJsonData. On failure the listener gets the server's Message text when the body is
 * JSON, otherwise an empty string.
 */
package com.app.foodmandu.feature.http;

import android.content.Context;

import com.app.foodmandu.Log.Logger;
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.model.listener.TrendingDataListener;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.prefs.Prefs;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class TrendingHttpService {

    private static final String TAG = "TrendingHttpService";
    private static boolean check;

    public static void getTrendingData(Context context, final TrendingDataListener mListener, final String url) {

        FoodManduRestClient.get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                // Success callbacks with any status other than 200 are dropped, and the listener
                // hears nothing.
                if (statusCode == 200) {
                    String responseString = new String(responseBody);
                    Logger.d(TAG, responseString);

                    // String.contains is case-sensitive, so a URL containing "vendor" in lowercase
                    // is cached under the item key.
                    if (url.contains("Vendor")) {
                        Prefs.putString("VendorJsonData", responseString);
                        Logger.d(TAG + "Vendor", Prefs.getString(
                                "VendorJsonData", ""));
                    } else {
                        Prefs.putString("ItemJsonData", responseString);
                        Logger.d(TAG + "Item", Prefs.getString("ItemJsonData",
                                ""));
                    }
                    mListener.onTrendingDataFetch(responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable error) {
                Logger.d(TAG + "response", responseString);

                try {
                    // A null body becomes an empty string, which JSONObject rejects, so the
                    // listener gets an empty message; a JSON body without Message also ends in the
                    // catch.
                    JSONObject jsonObject = new JSONObject(responseString == null ? "" : responseString);
                    mListener.onTrendingDataFailed(jsonObject.getString("Message"));
                } catch (JSONException e) {
                    mListener.onTrendingDataFailed("");
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceUnavailable(String message) {
                mListener.onServiceUnavailable(message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
