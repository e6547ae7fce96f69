// Stand-in for the wallet checkout SDK's Signal (com.melderel.signals), written for this project.
package com.melderel.signals

/** A value-carrying event that hands its value on when dispatched. */
interface Signal<T> {
    fun dispatch()
}
