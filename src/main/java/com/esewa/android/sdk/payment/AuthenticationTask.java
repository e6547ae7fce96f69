/*
 * Runs client authentication off the main thread and hands the result to a callback.
 * doInBackground builds an AuthenticationClient from the stored config, authenticates for the
 * payment's environment and returns that string. onPostExecute then passes the string to the
 * callback on the main thread.
 */
package com.esewa.android.sdk.payment;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

class AuthenticationTask extends AsyncTask<String, Void, String> {
    private ResultCallback<String> callback;
    private ClientConfig config;
    private ESewaPayment payment;

    public AuthenticationTask(ResultCallback<String> callback, ClientConfig con, ESewaPayment payment) {
        this.callback = callback;
        this.config=con;
        this.payment=payment;
    }

    /**
     * The execute parameters are not read; every input comes from the config and payment given to
     * the constructor.
     */
    @Override
    protected String doInBackground(String... params) {

        LogUtil.log(" URL TO CONNECT FOR CLIENT AUTHENTICATION" + this.config.getAuthenticationUrl());
        LogUtil.log(" URL TO CONNECT FOR CLIENT AUTHENTICATION" + payment.getEnvironment());
        try {
            AuthenticationClient handler = new AuthenticationClient(this.config);
            return handler.authenticate(payment.getEnvironment());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        }
        // Any of the caught exceptions is printed and yields an empty string, so the callback
        // receives an empty result rather than an error.
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        callback.onResult(result);
    }

}
