/*
 * onCancelClick reports dismissal through the close button and is kept apart from the action.
 */
package com.app.foodmandu.model.listener;

/** Action and close buttons of a notice dialog. */
public interface OnNoticeClickListener {
    void onClick();

    void onCancelClick();
}
