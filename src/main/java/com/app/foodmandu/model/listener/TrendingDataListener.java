/*
 * The receiver parses jsonData itself. A failure brings a message, and maintenance has its own
 * callback.
 */
package com.app.foodmandu.model.listener;

/** Trending search data as the raw JSON text. */
public interface TrendingDataListener {
    void onTrendingDataFetch(String jsonData);

    void onTrendingDataFailed(String message);

    void onServiceUnavailable(String message);
}
