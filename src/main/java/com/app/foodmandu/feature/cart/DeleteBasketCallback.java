/*
 * Handler.Callback for the delete-basket confirmation: a message whose obj equals "Yes" calls the
 * fragment's deleteAllItems, and it returns false.
 */
package com.app.foodmandu.feature.cart;

import android.os.Handler;
import android.os.Message;

class DeleteBasketCallback implements Handler.Callback {

    final CartFragmentNew fragment;

    DeleteBasketCallback(CartFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (((String) msg.obj).equals("Yes")) {
            fragment.deleteAllItems();
        }
        return false;
    }
}
