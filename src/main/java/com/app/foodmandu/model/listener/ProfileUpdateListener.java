/*
 * Both the HTTP code and a success flag come back, along with msg to show the user.
 */
package com.app.foodmandu.model.listener;

/** Result of a profile update. */
public interface ProfileUpdateListener {
    void setProfileUpdateStatus(int responseCode, boolean profileUpdateStatus, String msg);

    void onServiceUnavailable(String message);
}
