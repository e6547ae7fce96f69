/*
 * No view and no position is passed, so each instance is bound to one target.
 */
package com.app.foodmandu.model.listener;

/** A throttled click, see util.extensions.clickListener. */
public interface OnClickListener {
    void onClicked();
}
