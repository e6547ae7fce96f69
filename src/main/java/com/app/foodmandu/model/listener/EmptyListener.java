/*
 * Two callbacks instead of a boolean, so a screen can switch between its empty view and its list.
 */
package com.app.foodmandu.model.listener;

/** Tells a screen whether the list it shows has become empty or not. */
public interface EmptyListener {
    void onEmpty();

    void onNotEmpty();
}
