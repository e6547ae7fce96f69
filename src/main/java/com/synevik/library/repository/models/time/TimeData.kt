/*
 * Holds one mutable epoch-millisecond value that is set after parsing; getTime and timestamp both
 * return it unchanged.
 */
package com.synevik.library.repository.models.time

/**
 * A server time parsed by TimeDataDeserializer, kept as epoch milliseconds (0 when unset).
 */
class TimeData {

    private var timeInMillis: Long = 0L

    fun setTimeInMillis(timeInMillis: Long) {
        this.timeInMillis = timeInMillis
    }

    fun getTime(): Long = timeInMillis

    fun timestamp(): Long = timeInMillis
}
