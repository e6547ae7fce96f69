/*
 * The profile service's three listener types sit under one name: fetching the profile, saving an
 * address and deleting one. Each pairs its result callback with onServiceUnavailable for the
 * maintenance notice, and the status code lets callers tell success from failure.
 */
package com.app.foodmandu.model.listener;

import com.app.foodmandu.model.UserInfo;

/** Callbacks of UserProfileHttpService. */
public interface UserProfileListener {

    /** The profile; userInfo is null when none could be had (msg "nologin" when logged out). */
    interface UserProfileGetListener {
        void onGetUserProfile(UserInfo userInfo, int statusCode, String msg);

        void onServiceUnavailable(String message);
    }

    /** addressId is the saved address's id on success, else empty. */
    interface UserAddressAddOrUpdateListener {
        void onAddorUpdateUserAddress(int statusCode, String message, String addressId);

        void onServiceUnavailable(String message);
    }

    interface UserAddressDeleteListener {
        void onAddressDelete(int statusCode, String msg);

        void onServiceUnavailable(String message);
    }
}
