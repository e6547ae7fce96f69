/*
 * Sends authenticated HTTP requests through a Retrofit interface and turns each reply into calls
 * on an AsyncHttpResponseHandler. The constructor builds one OkHttp client whose first interceptor
 * stamps platform, app version, location and device headers on every request. get, getWithTag,
 * post, postJson and delete each pass the stored token type and access token as the authorization
 * argument. Their callbacks route a successful body to onSuccess, pass failed statuses through
 * handleError and map network failures to status 503, then call onFinish. Only getWithTag keeps
 * its call in cachedRequests, so that cancelRequestsByTAG can abort it later.
 */
package com.app.foodmandu.apiInterface;

import com.app.foodmandu.Log.Logger;
import com.app.foodmandu.util.LocationPreference;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.constants.Constants;
import com.app.foodmandu.util.prefs.PrefUtils;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AsyncHttpClient {
    /**
     * Holds calls from getWithTag keyed by tag. A second call with the same tag replaces the entry
     * without cancelling the earlier call, and finished calls stay here until cancelRequestsByTAG
     * removes them.
     */
    private final HashMap<String, Call<ResponseBody>> cachedRequests = new HashMap<>();
    private final FoodmanduApiInterface foodmanduApiInterface;

    public AsyncHttpClient() {
        // Application interceptors run in the order they are added, so this logging interceptor
        // sees each request after the Meta headers are set; no logging level is set on it here.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Attaches platform, version, location and device headers to every request
        OkHttpClient okClient = new OkHttpClient().newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder requestBuilder = chain.request().newBuilder();
                requestBuilder.header("Meta-Platform", "Android");
                requestBuilder.header("Meta-AppVersion", "3.7.7");
                // Latitude falls back from the preferred value to the current fix to "0", and a
                // stored "0" counts as unset, so pref_lat "0" with current_lat "12.5" sends 12.5.
                if (LocationPreference.pref_lat != null && !LocationPreference.pref_lat.equals("0")) {
                    requestBuilder.header("Meta-LocationLat", LocationPreference.pref_lat);
                } else if (LocationPreference.current_lat != null && !LocationPreference.current_lat.equals("0")) {
                    requestBuilder.header("Meta-LocationLat", LocationPreference.current_lat);
                } else {
                    requestBuilder.header("Meta-LocationLat", "0");
                }

                // Longitude follows the same order, reading pref_lang as the preferred value.
                if (LocationPreference.pref_lang != null && !LocationPreference.pref_lang.equals("0")) {
                    requestBuilder.header("Meta-LocationLng", LocationPreference.pref_lang);
                } else if (LocationPreference.current_lon != null && !LocationPreference.current_lon.equals("0")) {
                    requestBuilder.header("Meta-LocationLng", LocationPreference.current_lon);
                } else {
                    requestBuilder.header("Meta-LocationLng", "0");
                }
                // Unlike the location headers above, the current-position headers are left out
                // entirely when no non-zero fix is known.
                if (LocationPreference.current_lat != null && !LocationPreference.current_lat.equals("0"))
                    requestBuilder.header("Meta-CurrentLat", LocationPreference.current_lat);
                if (LocationPreference.current_lon != null && !LocationPreference.current_lon.equals("0"))
                    requestBuilder.header("Meta-CurrentLng", LocationPreference.current_lon);

                // A null or empty DEVICE_ID falls back to the stored unique id, and if that is
                // missing too, the request goes out without a Meta-DeviceId header.
                if (Constants.DEVICE_ID == null || Constants.DEVICE_ID.isEmpty()) {
                    String uniqueId = PrefUtils.INSTANCE.getUniqueDeviceId();
                    if (uniqueId != null && !uniqueId.isEmpty()) {
                        requestBuilder.header("Meta-DeviceId", uniqueId);
                    }
                } else {
                    requestBuilder.header("Meta-DeviceId", Constants.DEVICE_ID);
                }
                return chain.proceed(requestBuilder.build());
            }
        }).addInterceptor(interceptor).connectTimeout(40, TimeUnit.SECONDS).readTimeout(40, TimeUnit.SECONDS).writeTimeout(40, TimeUnit.SECONDS).build();


        // Retrofit requires the trailing slash on this base URL, and the relative paths given to
        // the interface methods resolve against it.
        Retrofit foodmanduRetrofit = new Retrofit.Builder().addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl("https://orders.example/webapi/api/v2/").client(okClient).addConverterFactory(GsonConverterFactory.create()).build();

        foodmanduApiInterface = foodmanduRetrofit.create(FoodmanduApiInterface.class);

    }

    /**
     * OkHttp reports connection loss, timeouts and cancellation as IOException, so all of these
     * get the interrupted-connection message; other throwables keep their own message.
     */
    public static boolean wasCallInterrupted(Throwable t) {
        return t instanceof IOException;
    }

    /**
     * Delegates with an empty RequestParams, so no query parameters are added.
     */
    public void get(String url, final AsyncHttpResponseHandler responseHandler) {
        get(url, new RequestParams(), responseHandler);
    }

    /**
     * An unknown tag is ignored. Cancelling makes the getWithTag callback see a cancelled call and
     * return without notifying the handler, not even with onFinish.
     */
    public void cancelRequestsByTAG(String requestTagToCancel) {
        if (cachedRequests.get(requestTagToCancel) != null) {
            Objects.requireNonNull(cachedRequests.get(requestTagToCancel)).cancel();
            cachedRequests.remove(requestTagToCancel);
        }
    }

    /**
     * The authorization argument is the token type and access token joined by one space, read at
     * call time. Because onSuccess runs inside the try, an exception thrown by the handler itself
     * is also caught and reported as a failure after success was already delivered.
     */
    public void get(String url, RequestParams requestParams, final AsyncHttpResponseHandler responseHandler) {
        Call<ResponseBody> apiRequest = foodmanduApiInterface.get(Util.getTokenType() + " " + Util.getAccessToken(), url, requestParams.getUrlParams());
        apiRequest.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final Call<ResponseBody> call, final retrofit2.Response<ResponseBody> response) {
                // With no handler the reply is dropped, and onFinish is skipped as well.
                if (responseHandler == null) {
                    return;
                }
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        responseHandler.onSuccess(response.code(), response.headers(), response.body().bytes());
                    } else {
                        handleError(response, responseHandler);
                    }
                } catch (Exception exception) {
                    // Reached when the body cannot be read or handleError rethrows. The status
                    // decides between a blank service-unavailable call and a generic failure with
                    // the real status, so a 200 whose body read fails is reported as
                    // onFailure(200, ...).
                    if (response.code() == 503) {
                        responseHandler.onServiceUnavailable("");
                    } else {
                        responseHandler.onFailure(response.code(), "Something went wrong. Please try again.", new Throwable());
                    }
                }
                // Runs after success or any failure path, since every exception is caught above.
                responseHandler.onFinish();
            }

            @Override
            public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                String errorMessage;
                if (t != null) {
                    Logger.d("CONNECTION_INTERRUPTED", t.getMessage());
                }
                if (responseHandler == null) {
                    return;
                }

                // In this path network failures always reach onFailure with status 503, never
                // onServiceUnavailable, and the throwable passed on is t's cause, which may be
                // null.
                if (wasCallInterrupted(t)) {
                    errorMessage = "The connection was interrupted. Please try again.";
                } else {
                    errorMessage = t.getMessage();
                }
                responseHandler.onFailure(503, errorMessage, t.getCause());
                responseHandler.onFinish();
            }
        });
    }

    /**
     * Same flow as get but with no query parameters, and the call is kept under requestTag so it
     * can be cancelled.
     */
    public void getWithTag(String urlWithSubEndPoint, final AsyncHttpResponseHandler responseHandler, String requestTag) {
        Call<ResponseBody> apiRequest = foodmanduApiInterface.get(Util.getTokenType() + " " + Util.getAccessToken(), urlWithSubEndPoint, new ConcurrentSkipListMap<>());
        apiRequest.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final Call<ResponseBody> call, final retrofit2.Response<ResponseBody> response) {
                if (responseHandler == null) {
                    return;
                }
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        responseHandler.onSuccess(response.code(), response.headers(), response.body().bytes());
                    } else {
                        handleError(response, responseHandler);
                    }
                } catch (Exception exception) {
                    if (response.code() == 503) {
                        responseHandler.onServiceUnavailable("");
                    } else {
                        responseHandler.onFailure(response.code(), "Something went wrong. Please try again.", new Throwable());
                    }
                }
                responseHandler.onFinish();
            }

            @Override
            public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                String errorMessage;
                if (t != null) {
                    Logger.d("CONNECTION_INTERRUPTED", t.getMessage());
                }
                // A call cancelled by cancelRequestsByTAG ends here after logging, so the handler
                // is not told about it.
                if (call.isCanceled())
                    return;
                if (responseHandler == null) {
                    return;
                }
                if (wasCallInterrupted(t)) {
                    errorMessage = "The connection was interrupted. Please try again.";
                } else {
                    errorMessage = t.getMessage();
                }
                responseHandler.onFailure(503, errorMessage, t.getCause());
                responseHandler.onFinish();
            }
        });
        // Stored after enqueue and never removed on completion; only cancelRequestsByTAG or a
        // later call with the same tag drops it.
        cachedRequests.put(requestTag, apiRequest);
    }

    /**
     * An empty header sends map as a form-urlencoded body. Any other header is used as the content
     * type for map converted to a string, so header must be non-null.
     */
    public void post(String url, final RequestParams map, String header, final AsyncHttpResponseHandler responseHandler) {
        Call<ResponseBody> apiRequest;

        if (header.isEmpty()) {
            apiRequest = foodmanduApiInterface.postJsonContentForm(Util.getTokenType() + " " + Util.getAccessToken(), url, RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), map.getUrlParamsFormatted()));
        } else {
            apiRequest = foodmanduApiInterface.postJsonContentJson(Util.getTokenType() + " " + Util.getAccessToken(), url, RequestBody.create(MediaType.parse(header), map.convert().toString()));
        }
        apiRequest.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final Call<ResponseBody> call, final retrofit2.Response<ResponseBody> response) {
                if (responseHandler == null) {
                    return;
                }
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        responseHandler.onSuccess(response.code(), response.headers(), response.body().bytes());
                    } else {
                        handleError(response, responseHandler);
                    }
                } catch (Exception exception) {
                    if (response.code() == 503) {
                        responseHandler.onServiceUnavailable("");
                    } else {
                        responseHandler.onFailure(response.code(), "Something went wrong. Please try again.", new Throwable());
                    }
                }
                responseHandler.onFinish();
            }

            @Override
            public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                String errorMessage;
                if (t != null) {
                    Logger.d("CONNECTION_INTERRUPTED", t.getMessage());
                }

                if (responseHandler == null) {
                    return;
                }
                if (wasCallInterrupted(t)) {
                    errorMessage = "The connection was interrupted. Please try again.";
                } else {
                    errorMessage = t.getMessage();
                }
                responseHandler.onFailure(503, errorMessage, t.getCause());
                responseHandler.onFinish();
            }
        });
    }

    /**
     * Serializes jsonBodyObject with Util.buildGson and sends it as the body; the callbacks behave
     * exactly as in get.
     */
    public void postJson(String url, final Object jsonBodyObject, final AsyncHttpResponseHandler responseHandler) {
        Call<ResponseBody> apiRequest;

        apiRequest = foodmanduApiInterface.postJsonContentJson(Util.getTokenType() + " " + Util.getAccessToken(), url, Util.buildGson(jsonBodyObject));

        apiRequest.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final Call<ResponseBody> call, final retrofit2.Response<ResponseBody> response) {
                if (responseHandler == null) {
                    return;
                }
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        responseHandler.onSuccess(response.code(), response.headers(), response.body().bytes());
                    } else {
                        handleError(response, responseHandler);
                    }
                } catch (Exception exception) {
                    if (response.code() == 503) {
                        responseHandler.onServiceUnavailable("");
                    } else {
                        responseHandler.onFailure(response.code(), "Something went wrong. Please try again.", new Throwable());
                    }
                }
                responseHandler.onFinish();
            }

            @Override
            public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                String errorMessage;
                if (t != null) {
                    Logger.d("CONNECTION_INTERRUPTED", t.getMessage());
                }
                if (responseHandler == null) {
                    return;
                }

                if (wasCallInterrupted(t)) {
                    errorMessage = "The connection was interrupted. Please try again.";
                } else {
                    errorMessage = t.getMessage();
                }
                responseHandler.onFailure(503, errorMessage, t.getCause());
                responseHandler.onFinish();
            }
        });
    }

    /**
     * Sends params as query parameters on a DELETE, with the same callback handling as get.
     */
    public void delete(String url, RequestParams params, final AsyncHttpResponseHandler responseHandler) {
        Call<ResponseBody> apiRequest = foodmanduApiInterface.delete(Util.getTokenType() + " " + Util.getAccessToken(), url, params.getUrlParams());
        apiRequest.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final Call<ResponseBody> call, final retrofit2.Response<ResponseBody> response) {
                if (responseHandler == null) {
                    return;
                }
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        responseHandler.onSuccess(response.code(), response.headers(), response.body().bytes());
                    } else {
                        handleError(response, responseHandler);
                    }
                } catch (Exception exception) {
                    if (response.code() == 503) {
                        responseHandler.onServiceUnavailable("");
                    } else {
                        responseHandler.onFailure(response.code(), "Something went wrong. Please try again.", new Throwable());
                    }
                }
                responseHandler.onFinish();
            }

            @Override
            public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                String errorMessage;
                if (t != null) {
                    Logger.d("CONNECTION_INTERRUPTED", t.getMessage());
                }
                if (responseHandler == null) {
                    return;
                }
                if (wasCallInterrupted(t)) {
                    errorMessage = "The connection was interrupted. Please try again.";
                } else {
                    errorMessage = t.getMessage();
                }
                responseHandler.onFailure(503, errorMessage, t.getCause());
                responseHandler.onFinish();
            }
        });
    }

    /**
     * Turns a failed reply into a handler call. ErrorResponseBuilder parses the error body, or ""
     * when there is none, into a message. Parsing failures are rethrown as IOException or
     * JsonSyntaxException, which the calling onResponse catches and reports without that message.
     */
    private void handleError(retrofit2.Response<ResponseBody> response, final AsyncHttpResponseHandler responseHandler) throws IOException, JsonSyntaxException {
        if (responseHandler == null) {
            return;
        }
        String errorMessage = "Something went wrong";
        try {
            errorMessage = ErrorResponseBuilder.INSTANCE.buildErrorResponse(response.errorBody() != null ? response.errorBody().string() : "");
        } catch (IllegalStateException e) {
            // IllegalStateException becomes an IOException carrying the default message.
            throw new IOException(errorMessage);
        } catch (IOException e) {
            if (e.getMessage() != null)
                throw new IOException(e.getMessage());
            else
                throw new IOException(errorMessage);
        } catch (JsonSyntaxException jSException) {
            throw new JsonSyntaxException(jSException);
        } catch (Exception e) {
            // Other parse errors abort only for 500 and 502. For any other status the stack trace
            // is printed and the default message is delivered below.
            if (response.code() == 500 || response.code() == 502) {
                throw new IOException("Internal server error");
            } else {
                e.printStackTrace();
            }
        }
        // A 503 goes to onServiceUnavailable with the parsed message; every other status goes to
        // onFailure with that status and message.
        if (response.code() == 503) {
            responseHandler.onServiceUnavailable(errorMessage);
        } else {
            responseHandler.onFailure(response.code(), errorMessage, new Throwable(errorMessage));
        }
    }

    /**
     * Returns the same interface instance the wrapper methods use, built once in the constructor.
     */
    public FoodmanduApiInterface getFoodmanduApiInterface() {
        return foodmanduApiInterface;
    }
}
