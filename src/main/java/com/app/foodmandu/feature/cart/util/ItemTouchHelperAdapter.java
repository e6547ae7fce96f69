/*
 * Lets a list adapter receive item moves, swipe dismissals and resets from a touch helper, by
 * adapter position.
 */
package com.app.foodmandu.feature.cart.util;

public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

    void resetItemTouchHelper(int position);
}
