/*
 * The HTTP status comes together with the totals; a maintenance notice goes to
 * onServiceUnavailable instead.
 */
package com.app.foodmandu.model.listener;

import com.app.foodmandu.model.ShoppingCartTotalMain;

/** Totals of a cart; message is empty on success. */
public interface ShopingCartTotalListener {
    void setShoppingCartTotal(int statusCode, ShoppingCartTotalMain shoppingCartTotalMain, String message);

    void onServiceUnavailable(String message);
}
