/*
 * Tells the server that a product recommendation was shown, by sending the caller's request
 * parameters in a GET to the recommendation endpoint. The outcome goes back through the small
 * listener interface declared here, with no response data.
 */
package com.app.foodmandu.feature.http;

import android.content.Context;

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.apiInterface.RequestParams;
import com.app.foodmandu.network.FoodManduRestClient;

import okhttp3.Headers;

/*
 * Integration Recommendations
 * */

public class RecommendationService {

    public void logRecommendationAction(Context context, RequestParams params, final RecommendationServiceListener listener){

        // The response body is ignored, so the listener learns only whether the request succeeded
        // or failed. `onFinish` and service-unavailable events are swallowed without calling the
        // listener.
        FoodManduRestClient.get(context, "ShoppingCart/RecommendationShown", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                listener.onSuccess();
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                listener.onFailure();

            }

            @Override
            public void onFinish() {}

            @Override
            public void onServiceUnavailable(String message) {
            }
        });
    }

    /**
     * Callbacks carry no arguments.
     */
    public interface RecommendationServiceListener{
        void onSuccess();
        void onFailure();
    }
}
