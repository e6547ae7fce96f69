/*
 * Callbacks fired after the existing-items dialog is closed by its buttons.
 */
package com.app.foodmandu.feature.cart.existingItems

interface OnExistingItemsClicked {
    fun onUpdateClicked()
    fun onDeleteClicked()
}
