/*
 * Both callbacks take no arguments, so the only result of the dialog is which button was pressed.
 */
package com.app.foodmandu.model.listener;

/** Positive and negative buttons of a two-button dialog; T is not used by the buttons. */
public interface OnDialogClickListener<T> {
    void onPosClicked();

    void onNegClicked();
}
