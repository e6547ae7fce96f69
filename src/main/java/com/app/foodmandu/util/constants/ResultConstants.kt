/*
 * A single Int code, 2999, for the home location result.
 */
package com.app.foodmandu.util.constants

object ResultConstants {
    const val INTENT_HOME_LOC = 2999

}
