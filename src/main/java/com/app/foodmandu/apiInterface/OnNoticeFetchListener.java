/*
 * Receives fetched Notice objects through two separate callbacks, plus a service-unavailable
 * message.
 */
package com.app.foodmandu.apiInterface;

import com.app.foodmandu.Notice;

public interface OnNoticeFetchListener {
    void onNoticeFetchSuccess(Notice notice);

    void onOrderRatingFetchSuccess(Notice notice);

    void onServiceUnavailable(String message);
}
