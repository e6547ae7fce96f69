/*
 * Two log tags whose values equal their own names.
 */
package com.app.foodmandu.util.constants

object LogTagConstants {
    const val LTAG_CONNECTION_INTERRUPTED = "CONNECTION_INTERRUPTED"
    const val LTAG_HOME_CLICK_LOG = "HOME_CLICK_LOG"
}
