/*
 * Holds registered signals in insertion order, and dispatchAll calls dispatch on each one, behind
 * EmptyUtil checks.
 */
package com.khalti.signals

import com.khalti.utils.EmptyUtil
import java.util.ArrayList

class SignalDispatcher {

    private val signals = ArrayList<Signal<*>>()

    fun dispatchAll() {
        if (EmptyUtil.isNotEmpty(signals)) {
            for (signal in signals) {
                if (EmptyUtil.isNotNull(signal))
                    signal.dispatch()
            }
        }
    }

    /**
     * Signals are never removed, and a signal added twice is dispatched twice.
     */
    fun addSignal(signal: Signal<*>) {
        signals.add(signal)
    }
}
