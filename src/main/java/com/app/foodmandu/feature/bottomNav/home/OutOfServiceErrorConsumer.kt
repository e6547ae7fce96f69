/*
 * Error handler for the out-of-service request; it only prints the stack trace.
 */
package com.app.foodmandu.feature.bottomNav.home

import io.reactivex.functions.Consumer

object OutOfServiceErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
