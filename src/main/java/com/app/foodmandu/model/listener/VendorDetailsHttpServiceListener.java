/*
 * statusCode and msg come with every result, so a failure can be shown with its reason;
 * maintenance goes to onServiceUnavailable.
 */
package com.app.foodmandu.model.listener;

import com.app.foodmandu.model.Restaurant;

/** Vendor detail; vendorDetails is null when it could not be had, msg then says why. */
public interface VendorDetailsHttpServiceListener {
    void setVendor(Restaurant vendorDetails, int statusCode, String msg);

    void onServiceUnavailable(String message);
}
