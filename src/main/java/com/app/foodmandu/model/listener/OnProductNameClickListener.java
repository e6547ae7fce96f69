/*
 * Separate callbacks let the name and the icon lead to different actions.
 */
package com.app.foodmandu.model.listener;

/** Taps on a product name and on the delivery schedule icon behind it. */
public interface OnProductNameClickListener {
    void onNameClicked();

    void onIconClicked();
}
