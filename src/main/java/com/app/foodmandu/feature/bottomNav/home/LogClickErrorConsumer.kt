/*
 * Error handler for click logging; failures are only printed, never surfaced.
 */
package com.app.foodmandu.feature.bottomNav.home

import io.reactivex.functions.Consumer

object LogClickErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
