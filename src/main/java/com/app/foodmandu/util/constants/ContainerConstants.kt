/*
 * Points at the layout id that holds the main navigation content.
 */
package com.app.foodmandu.util.constants

import com.app.foodmandu.R

object ContainerConstants {
    /**
     * const is allowed here only because R.id.container is itself a compile-time constant in this
     * module.
     */
    const val BASE_NAV_CONTAINER = R.id.container
}
