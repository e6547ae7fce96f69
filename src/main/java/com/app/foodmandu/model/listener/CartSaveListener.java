/*
 * A single callback with no arguments: it carries no cart data, only the fact that the write
 * finished.
 */
package com.app.foodmandu.model.listener;

/** Told when CartSaveHelper has written a food to the local cart. */
public interface CartSaveListener {
    void cartSaved();
}
