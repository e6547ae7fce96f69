/*
 * Order status labels in upper case, some of which contain a space.
 */
package com.app.foodmandu.util.constants

object OrderStatusConstant {
    const val STATUS_PICK_UP = "PICK UP"
    const val STATUS_PROCESSING = "PROCESSING"
    const val STATUS_PENDING = "PENDING"
    const val STATUS_DELIVERED = "DELIVERED"
    /**
     * Differs from STATUS_PICK_UP by one word, so the two are separate statuses.
     */
    const val STATUS_PICKED_UP = "PICKED UP"
    const val STATUS_CANCELLED = "CANCELLED"
    const val STATUS_COMPLETE = "COMPLETE"
    const val STATUS_ORDER_CHANGED = "ORDER CHANGED"
}
