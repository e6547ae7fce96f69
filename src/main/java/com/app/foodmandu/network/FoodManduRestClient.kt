/*
 * Every method prefixes a relative path with a base URL and passes it to the one shared
 * AsyncHttpClient; the methods differ only in the base and the body format they use.
 * checkGuestLogin is the token gate run before an authenticated call. It reads the stored login
 * state through Util, may start a guest or refresh token request, and reports a result code to a
 * Handler.Callback. When that code says the social login has expired, GetAccessTokenTask fetches a
 * new Google token off the main thread and stores it before its listener runs.
 */
package com.app.foodmandu.network

import android.accounts.Account
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.app.foodmandu.BuildConfig
import com.app.foodmandu.FoodManduApplication
import com.app.foodmandu.apiInterface.AsyncHttpClient
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.feature.http.GuestLoginHttpService
import com.app.foodmandu.model.listener.GuestLoginHttpListener
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.constants.Constants
import com.app.foodmandu.util.routes.Routes
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.GoogleAuthUtil
import java.io.IOException

/**
 * Entry point for the app's HTTP calls. Paths are relative: most go to BuildConfig.BASE_URL_V2,
 * getV1/postV1 to BASE_URL_V1 and the token request to BASE_URL_LOGIN. One AsyncHttpClient is
 * shared, so a tag given to getWithTag can be cancelled from anywhere.
 */
object FoodManduRestClient {

    /**
     * The RequestParams overload of postJson passes this to AsyncHttpClient.post, so those params
     * go out as a JSON object.
     */
    private const val JSON_CONTENT_TYPE = "application/json"

    // An empty header makes AsyncHttpClient.post send a form-urlencoded body.
    private const val FORM_CONTENT_TYPE = ""

    /**
     * Created when the object is first used and kept for the life of the process.
     */
    private val client = AsyncHttpClient()

    /**
     * True while a token request (login, guest or social) is in flight; the callers that start one
     * set and clear it.
     */
    @JvmField
    var tokenreqRunning = false

    /**
     * JvmStatic lets Java call FoodManduRestClient.get as a plain static method; operator only
     * changes the Kotlin call syntax.
     */
    @JvmStatic
    operator fun get(context: Context?, url: String, responseHandler: AsyncHttpResponseHandler?) {
        client.get(BuildConfig.BASE_URL_V2 + url, responseHandler)
    }

    /**
     * The params go into the query string.
     */
    @JvmStatic
    operator fun get(context: Context?, url: String, params: RequestParams, responseHandler: AsyncHttpResponseHandler?) {
        client.get(BuildConfig.BASE_URL_V2 + url, params, responseHandler)
    }

    /**
     * cancelWithTag(tag) stops the request; a cancelled request reports nothing.
     */
    @JvmStatic
    fun getWithTag(context: Context?, url: String, tag: String, responseHandler: AsyncHttpResponseHandler?) {
        // Note the argument order: the client takes the handler before the tag.
        client.getWithTag(BuildConfig.BASE_URL_V2 + url, responseHandler, tag)
    }

    @JvmStatic
    fun cancelWithTag(tag: String) {
        client.cancelRequestsByTAG(tag)
    }

    @JvmStatic
    fun getV1(url: String, responseHandler: AsyncHttpResponseHandler?) {
        // The same as get but on the V1 base; there is no overload with params for V1 reads.
        client.get(BuildConfig.BASE_URL_V1 + url, responseHandler)
    }

    /**
     * Form-urlencoded body.
     */
    @JvmStatic
    fun post(url: String, params: RequestParams, responseHandler: AsyncHttpResponseHandler?) {
        client.post(BuildConfig.BASE_URL_V2 + url, params, FORM_CONTENT_TYPE, responseHandler)
    }

    /**
     * Form-urlencoded body, on the V1 base.
     */
    @JvmStatic
    fun postV1(context: Context?, url: String, params: RequestParams, responseHandler: AsyncHttpResponseHandler?) {
        client.post(BuildConfig.BASE_URL_V1 + url, params, FORM_CONTENT_TYPE, responseHandler)
    }

    /**
     * The params as a JSON object body.
     */
    @JvmStatic
    fun postJson(url: String, params: RequestParams, responseHandler: AsyncHttpResponseHandler?) {
        client.post(BuildConfig.BASE_URL_V2 + url, params, JSON_CONTENT_TYPE, responseHandler)
    }

    /**
     * The object's fields, serialized by Gson, as the JSON body.
     */
    @JvmStatic
    fun postJson(url: String, jsonBody: Any?, responseHandler: AsyncHttpResponseHandler?) {
        client.postJson(BuildConfig.BASE_URL_V2 + url, jsonBody, responseHandler)
    }

    /**
     * The params go into the query string.
     */
    @JvmStatic
    fun delete(url: String, params: RequestParams, responseHandler: AsyncHttpResponseHandler?) {
        client.delete(BuildConfig.BASE_URL_V2 + url, params, responseHandler)
    }

    /**
     * Token request (password or refresh_token grant), form-urlencoded, on the login base.
     */
    @JvmStatic
    fun postLogin(url: String, params: RequestParams, responseHandler: AsyncHttpResponseHandler?) {
        // Only the token requests use the login base; the social exchange goes to the V2 base.
        client.post(BuildConfig.BASE_URL_LOGIN + url, params, FORM_CONTENT_TYPE, responseHandler)
    }

    /**
     * Exchanges a Facebook or Google token for an app token, form-urlencoded. A refresh of an
     * existing social login sends the same request as a first login.
     */
    @JvmStatic
    fun postSocialLogin(url: String, params: RequestParams, responseHandler: AsyncHttpResponseHandler?, isFromRefreshToken: Boolean) {
        client.post(BuildConfig.BASE_URL_V2 + url, params, FORM_CONTENT_TYPE, responseHandler)
    }

    /**
     * Makes sure a token is there before a call and reports through the callback:
     * what 1 = a token is stored (or was just fetched), 2 = another token request is running,
     * 3 = fetching a token failed, 4 = the social login has expired and needs a new provider
     * token (GetAccessTokenTask for Google). With no token stored, a guest token is fetched, or
     * the stored refresh token is used.
     */
    @JvmStatic
    fun checkGuestLogin(callback: Handler.Callback) {
        // Checked first, so a call that arrives while a token request is running gets 2 and starts
        // no second request.
        if (tokenreqRunning) {
            sendMessage(callback, 2)
            return
        }
        // This check must come before the token check: an expired social login may still have an
        // access token stored, and checking the token first would report 1 for it.
        if (Util.getSocialLoginStatus() && Util.isLoginExpired()) {
            sendMessage(callback, 4)
            return
        }
        // Any non-empty stored token counts as usable, and no server call is made.
        if (Util.getAccessToken().isNotEmpty()) {
            sendMessage(callback, 1)
            return
        }

        // With no stored credentials, or none holding a refresh token, a blank refresh token is
        // passed on.
        val refreshToken = Util.getUserCredentials()?.refreshToken ?: ""
        GuestLoginHttpService().setRefreshToken(refreshToken, object : GuestLoginHttpListener {
            override fun setGuestLoginStatus(statusCode: Int, message: String?) {
                // Only HTTP 200 counts as success; for example, 400 and 500 both give 3.
                sendMessage(callback, if (statusCode == 200) 1 else 3)
            }

            override fun onServiceUnavailable(msg: String?) {
                // A maintenance answer opens the maintenance screen with the server's message, and
                // the callback then receives no message at all.
                Routes.navigateToMaintenanceMode(FoodManduApplication.getContext(), msg)
            }
        })
    }

    private fun sendMessage(callback: Handler.Callback, what: Int) {
        // Message.obtain takes a Message from the pool instead of allocating a new one.
        val message = Message.obtain()
        message.what = what
        // handleMessage is called directly, so the result is delivered synchronously on the
        // calling thread rather than through a Handler's queue.
        callback.handleMessage(message)
    }

    /**
     * Declared as a fun interface, so callers can pass a lambda.
     */
    fun interface AccessTokenTaskCompleteListener {
        fun onTaskCompleted(result: String?)
    }

    /**
     * Asks Google for a fresh access token for the stored social login's account, stores it as
     * the social token and hands it (null on failure) to the listener.
     */
    class GetAccessTokenTask(
        private val context: Context?,
        private val listener: AccessTokenTaskCompleteListener
    ) : AsyncTask<Void, Void, String?>() {

        override fun doInBackground(vararg params: Void?): String? {
            // Without a stored social login or a context, no token can be requested, and the
            // listener later receives null.
            val socialLogin = Util.getSocialLogin() ?: return null
            val appContext = context ?: return null
            return try {
                // GoogleAuthUtil.getToken blocks on the network, which is why it runs in
                // doInBackground. The account is built from the stored email with the Google
                // account type.
                GoogleAuthUtil.getToken(appContext, Account(socialLogin.email, "com.google"), Constants.SCOPES, Bundle())
            } catch (e: IOException) {
                // Network failures and auth refusals both become null, so the listener cannot tell
                // them apart.
                e.printStackTrace()
                null
            } catch (e: GoogleAuthException) {
                e.printStackTrace()
                null
            }
        }

        override fun onPostExecute(token: String?) {
            super.onPostExecute(token)
            // A failed fetch leaves the previously stored social token untouched.
            if (token != null) {
                Util.setSocialToken(token)
            }
            // Runs on the main thread after every fetch, whether it succeeded or not.
            listener.onTaskCompleted(token)
        }
    }
}
