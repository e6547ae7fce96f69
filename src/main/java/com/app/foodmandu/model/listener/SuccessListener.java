/*
 * onFailure carries no reason; only onSuccess has a payload, of type T.
 */
package com.app.foodmandu.model.listener;

/** A value that was obtained, or the failure to obtain it. */
public interface SuccessListener<T> {
    void onSuccess(T result);

    void onFailure();
}
