/*
 * A single tag whose value equals its own name.
 */
package com.app.foodmandu.util.constants

object TotalsConstants {
    const val TIP_CANCELLED = "TIP_CANCELLED"
}
