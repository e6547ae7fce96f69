/*
 * Error handler for the city-status request; it only prints the stack trace.
 */
package com.app.foodmandu.feature.bottomNav.home

import io.reactivex.functions.Consumer

object CityStatusErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
