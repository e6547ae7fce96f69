// Stand-in for the wallet checkout SDK's Signal (com.khalti.signals), written for this project.
package com.khalti.signals

/** A value-carrying event that hands its value on when dispatched. */
interface Signal<T> {
    fun dispatch()
}
