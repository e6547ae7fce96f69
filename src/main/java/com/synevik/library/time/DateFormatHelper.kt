/*
 * A caller picks a pattern with an explicit locale and optionally a time zone, or picks a
 * predefined style.
 */
package com.synevik.library.time

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Date formats by pattern or style; each call gives its own instance, so threads never share one. */
object DateFormatHelper {

    /**
     * The zone is set after construction, so formatting and parsing use it instead of the device
     * default; pattern HH:mm with UTC prints UTC hours.
     */
    fun getInstance(pattern: String, timeZone: TimeZone, locale: Locale): DateFormat =
        SimpleDateFormat(pattern, locale).apply { this.timeZone = timeZone }

    /**
     * Without a zone argument, the instance uses the JVM's default time zone.
     */
    fun getInstance(pattern: String, locale: Locale): DateFormat = SimpleDateFormat(pattern, locale)

    /** [style] is one of DateFormat.FULL, LONG, MEDIUM, SHORT, in the default locale. */
    fun getDateInstance(style: Int): DateFormat = DateFormat.getDateInstance(style)
}
