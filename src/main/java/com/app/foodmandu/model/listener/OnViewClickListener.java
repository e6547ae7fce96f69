/*
 * Only the index is passed, so the receiver looks up the row's data in its own list.
 */
package com.app.foodmandu.model.listener;

/** A tap on the row at position. */
public interface OnViewClickListener {
    void onClick(int position);
}
