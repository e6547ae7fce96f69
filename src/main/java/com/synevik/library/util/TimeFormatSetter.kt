/*
 * Date and time helpers built on epoch-millisecond Longs and DateFormatHelper formatters. A
 * module-level flag picks 12- or 24-hour clock patterns and is shared by every caller, so
 * setUse24HourFormat must run before formatTime to affect it. Formatting treats a null time as 0,
 * and parsing reports failure as 0, which parseWithAnyPattern relies on when it tries patterns in
 * turn.
 */
package com.synevik.library.util

import android.content.Context
import android.text.format.DateUtils
import com.synevik.library.time.DateFormatHelper
import com.synevik.library.time.RelativeTimeFormatter
import java.text.ParseException
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Read by getTimePattern on each formatTime call, so a change applies only to later calls.
 */
private var use24HourFormat: Boolean = false

fun setUse24HourFormat(value: Boolean) {
    use24HourFormat = value
}

fun getTimePattern(): String =
    if (use24HourFormat) "HH:mm" else "h:mm a"

fun now(): Long = System.currentTimeMillis()

fun Long?.formatTime(): String = this.formatDate(getTimePattern())

// Splits the millisecond value into "seconds.millis"; falls back to an ISO date string when it does not match
fun Long.toSecondsString(): String {
    // The regex takes up to ten leading digits, then exactly three, so 1700000000123 gives
    // "1700000000.123" and 12345 gives "12.345". Values under three digits, such as 42, match
    // nothing and take the ISO branch.
    return if (Regex("(\\d{0,10})(\\d{3})").find(this.toString())?.groups?.get(1)?.value
            ?.let { seconds ->
                Regex("(\\d{0,10})(\\d{3})").find(this.toString())?.groups?.get(2)?.value?.let { mills ->
                    "$seconds.$mills"
                }
            } == null
    ) this.formatDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "en")
    else Regex("(\\d{0,10})(\\d{3})").find(this.toString())?.groups?.get(1)?.value
        ?.let { seconds ->
            Regex("(\\d{0,10})(\\d{3})").find(this.toString())?.groups?.get(2)?.value?.let { mills ->
                "$seconds.$mills"
            }
        } ?: ""
}

fun String?.parseTime(pattern: String = "yyyy-MM-dd",
                      localeCode: String = "en"): Long {
    if (this == null) return 0L
    return try {
        val format = DateFormatHelper
                .getInstance(pattern, TimeZone.getDefault(), Locale(localeCode))
        return format.parse(this)?.time ?: 0L
    } catch (e: ParseException) {
        0L
    }
}

fun Long.isToday(): Boolean {
    return DateUtils.isToday(this)
}

fun Long?.isYesterday(): Boolean {
    return if (this == null) false
    else {
        val format = DateFormatHelper
                .getInstance("yyyyMMdd", Locale.ENGLISH)
        // Yesterday means the calendar day of the current time minus exactly 86,400,000 ms,
        // compared as yyyyMMdd strings.
        format.format(this) == format.format(System.currentTimeMillis() - 60 * 60 * 24 * 1000)
    }
}

fun Long?.isSameDay(timeToCompare: Long?): Boolean {
    return if (this == null) false
    else if (timeToCompare == null) false
    else {
        val format = DateFormatHelper
                .getInstance("yyyyMMdd", Locale.ENGLISH)
        // Comparing formatted day strings ignores the time of day, so any two times on the same
        // calendar day give equal strings.
        format.format(this) == format.format(timeToCompare)
    }
}

fun Long?.formatDate(pattern: String = "yyyy-MM-dd",
                     localeCode: String = Locale.getDefault().country,
                     timezone: TimeZone = TimeZone.getDefault()): String {
    val format = DateFormatHelper.getInstance(pattern, timezone, Locale(localeCode))
    return format.format(this ?: 0L)
}

fun Long?.formatDateStyle(style: Int = 0): String {
    return DateFormatHelper.getDateInstance(style).format(this).toDisplayText()
}

fun Long?.formatRelativeTime(context: Context?): String {
    return try {
        RelativeTimeFormatter().setContext(context).formatRelative(Date(this ?: 0L))
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

fun String?.parseWithAnyPattern(vararg pattern: String): Long {
    this ?: return 0
    for (p in pattern) {
        val time = this.parseTime(p)
        // Only a positive result counts as success, so patterns are tried in order and the first
        // one that parses to a time after the epoch wins.
        if (time > 0) return time
    }
    return 0
}
