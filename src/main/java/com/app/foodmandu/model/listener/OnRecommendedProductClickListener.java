/*
 * Example: starting from a quantity of 2, a tap on plus reports 3 and a tap on minus reports 1.
 */
package com.app.foodmandu.model.listener;

/** Plus and minus on a recommended product; quantity is the value after the tap. */
public interface OnRecommendedProductClickListener {
    void onAddClicked(int position, int quantity);

    void onMinusClicked(int position, int quantity);
}
