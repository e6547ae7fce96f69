/*
 * cancelReasonId matches OrderCancelOptions.id from the order detail's cancel section.
 */
package com.app.foodmandu.model.listener;

/** Submit of the cancel order dialog: the checked reason and the typed text. */
public interface OnCancelOrderClickListener {
    void onClick(int cancelReasonId, String cancelReason);
}
