package com.synevik.library.util

import android.util.Log
import kotlinx.coroutines.delay
import java.io.IOException

/**
 * Calls block up to times attempts, retrying only on IOException; any other exception escapes at
 * once. The final attempt runs outside the catch, so its failure propagates.
 */
internal suspend fun <T> retry(
    times: Int = 20,
    initialDelay: Long = 500,
    maxDelay: Long = 1000,
    factor: Double = 2.0,
    block: suspend () -> T
): T {
    var currentDelay = initialDelay
    repeat(times - 1) {
        try {
            return block()
        } catch (e: IOException) {
            // you can log an error here and/or make a more finer-grained
            // analysis of the cause to see if retry is needed
        }
        delay(currentDelay)
        // Delay grows by factor but is capped at maxDelay: with defaults, 500 then 1000 and 1000
        // thereafter.
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
        Log.d("currentDelay", currentDelay.toString())
    }
    return block() // last attempt
}
