/*
 * Positions index the result list, and a food tap carries both its vendor row and its own index.
 */
package com.app.foodmandu.model.listener;

/** Clicks in the item search results: a vendor row or one of its foods. */
public interface FoodItemSearchListener {
    void onParentItemClicked(int pos);

    void onChildItemClicked(int parentPos, int childPos);
}
