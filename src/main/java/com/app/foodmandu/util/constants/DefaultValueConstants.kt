/*
 * Zero as a Double and as text.
 */
package com.app.foodmandu.util.constants

object DefaultValueConstants {

    const val ZERO_DOUBLE = 0.0
    /**
     * Matches what Kotlin prints for the Double zero: 0.0.toString() gives "0.0".
     */
    const val ZERO_STRING = "0.0"
}
