/*
 * Sends favourite add and remove requests for vendors and products to the server. The vendor call
 * ignores the response through the shared empty handler, while the product call reports the
 * outcome to a listener and closes the progress dialog in every callback.
 */
package com.app.foodmandu.feature.http;

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.apiInterface.RequestParams;
import com.app.foodmandu.model.Food;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.responseHandler.EmptyResponseHandler;

import okhttp3.Headers;

public class FavouriteHttpService {

    public interface FavouriteUnFavouriteListener {
        void onSuccess(boolean isSuccess);
        void onServiceUnavailable(String message);
    }

    public static void makeVendorFavouriteUnFavourite(boolean isFavourite,
                                                      String restaurantId) {
        RequestParams params = new RequestParams();
        params.put("VendorId", restaurantId);
        // isFavourite is the wanted new state: true sends "Add" and false sends "Remove".
        params.put("action", (!isFavourite) ? "Remove" : "Add");

        FoodManduRestClient.post("vendor/UpdateUserFavorite", params,
                EmptyResponseHandler.INSTANCE.responseHandler());
    }

    public static void makeFoodFavouriteUnFavourite(boolean isFavourite, Food food, String restaurantId, final FavouriteUnFavouriteListener listener) {
        RequestParams params = new RequestParams();
        params.put("VendorId", restaurantId);
        params.put("action", (!isFavourite) ? "Remove" : "Add");
        // The product is identified by the food's id, together with the vendor id.
        params.put("ProductId", food.getFoodId());

        FoodManduRestClient.post("product/UpdateUserFavorite", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                // The listener must not be null; it is called before the progress dialog is
                // closed.
                listener.onSuccess(true);
                Util.dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, String responseBody, Throwable error) {
                // Any HTTP failure reports false, without reading the response body.
                listener.onSuccess(false);
                Util.dismissProgressDialog();
            }

            @Override
            public void onServiceUnavailable(String message) {
                // The maintenance message is passed to the caller, and this class does not
                // navigate.
                listener.onServiceUnavailable(message);
                Util.dismissProgressDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
