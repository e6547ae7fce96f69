/*
 * Error handler for the app-info request; it only prints the stack trace.
 */
package com.app.foodmandu.feature.bottomNav.home

import io.reactivex.functions.Consumer

object AppInfoErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
