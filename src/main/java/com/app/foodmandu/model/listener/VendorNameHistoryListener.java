/*
 * Past vendors come back as Restaurant objects, with statusCode and message to tell a failed
 * request apart; maintenance has its own callback.
 */
package com.app.foodmandu.model.listener;

import com.app.foodmandu.model.Restaurant;

import java.util.List;

/** Vendors the user ordered from; the list is null when the request failed. */
public interface VendorNameHistoryListener {
    void setVendorHistoryList(List<Restaurant> vendorList, int statusCode, String message);

    void onServiceUnavailable(String message);
}
