/*
 * AsyncHttpClient reports a request's outcome through onSuccess, onFailure or
 * onServiceUnavailable, followed by onFinish.
 */
package com.app.foodmandu.apiInterface;

import okhttp3.Headers;

public interface AsyncHttpResponseHandler {
    public void onServiceUnavailable(String logout);

    public void onFailure(int statusCode, String message, Throwable throwable);

    public void onSuccess(int statusCode, Headers headers, byte[] responseBody);

    public void onFinish();
}
