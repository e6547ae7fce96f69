/*
 * Collects request parameters in insertion order and renders the same map in three ways: a sorted
 * text map for query strings, a form-urlencoded string and a JSON object. Every put overload goes
 * through putValue, which drops a null key or value, so none of the outputs ever carries a null. A
 * key put twice keeps its first position in the LinkedHashMap but takes the last value.
 */
package com.app.foodmandu.apiInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Key/value parameters for one request. AsyncHttpClient sends them as the query string (GET,
 * DELETE), as a form-urlencoded body or as a JSON object body. A null value is not stored.
 */
public class RequestParams {

    // Keeps the values with their own types so the JSON body has numbers and booleans as such.
    private final Map<String, Object> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        putValue(key, value);
    }

    public void put(String key, int value) {
        putValue(key, value);
    }

    public void put(String key, long value) {
        putValue(key, value);
    }

    public void put(String key, double value) {
        putValue(key, value);
    }

    public void put(String key, boolean value) {
        putValue(key, value);
    }

    public void put(String key, Object value) {
        putValue(key, value);
    }

    private void putValue(String key, Object value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    /**
     * The values as text, for the query map of a GET or DELETE call.
     */
    public ConcurrentSkipListMap<String, String> getUrlParams() {
        // ConcurrentSkipListMap orders its keys alphabetically, so the query map loses the
        // insertion order kept in params. Values become text through String.valueOf, e.g. 2.5
        // becomes "2.5" and true becomes "true".
        ConcurrentSkipListMap<String, String> urlParams = new ConcurrentSkipListMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            urlParams.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return urlParams;
    }

    /**
     * The values as an application/x-www-form-urlencoded body: key=value pairs joined by "&".
     */
    public String getUrlParamsFormatted() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // An ampersand goes before every pair but the first, and with no params nothing is
            // appended.
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Key and value are both URL-encoded, so key "a b" with value "x&y" becomes a+b=x%26y.
            builder.append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        return builder.toString();
    }

    /**
     * The values as a JSON object, for a JSON body.
     */
    public JSONObject convert() {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                // JSONObject.wrap keeps numbers and booleans as JSON numbers and booleans and
                // turns collections and maps into arrays and objects. A pair that put rejects,
                // such as a NaN double, is printed and skipped, and the rest still goes into the
                // object.
                jsonObject.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    private static String encode(String text) {
        try {
            // If the charset is refused, the raw text is returned unencoded.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
