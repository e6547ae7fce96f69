package com.app.foodmandu.feature.bottomNav.home

import io.reactivex.functions.Consumer

/**
 * Synevik credential failures are printed only; nothing reaches the view.
 */
object SynevikErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
