/*
 * Two fixed English labels, kept as plain strings rather than string resources.
 */
package com.app.foodmandu.util.constants

object TextConstants {
    const val READLESS_RES = "Read Less"
    const val READMORE_RES = "Read More"
}
