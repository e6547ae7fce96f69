/*
 * Registers this device's push registration id with the server under the "android" platform and
 * ignores the response.
 */
package com.app.foodmandu.feature.http;

import com.app.foodmandu.Log.Logger;
import com.app.foodmandu.apiInterface.RequestParams;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.responseHandler.EmptyResponseHandler;

public class GCMPostService {

    private static final String TAG = "GCMPostService";

    public void postGCMRegistrationId(final String regId) {

        RequestParams params = new RequestParams();
        params.put("RegistrationId", regId);
        params.put("platform", "android");

        Logger.d(TAG, "Reg Id : " + regId);

        // The empty handler discards the reply, so a failed registration is not reported.
        FoodManduRestClient.post("PushNotification/RegisterClient", params,
                EmptyResponseHandler.INSTANCE.responseHandler());
    }
}
