/*
 * The same shape as OnDialogClickListener, but without a type parameter.
 */
package com.app.foodmandu.model.listener;

/** Yes and no buttons of a question dialog. */
public interface OnYesNoDialogClickListener {
    void onPosClicked();

    void onNegClicked();
}
