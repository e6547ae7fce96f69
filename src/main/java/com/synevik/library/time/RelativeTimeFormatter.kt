/*
 * Turns a past Date into a short relative label in minutes, hours, days or weeks ago, falling back
 * to a dd/MM/yyyy date after three and a half weeks. With a context set, labels join a number with
 * localized strings; without one, they use fixed short codes. setContext returns the formatter so
 * it can be chained before formatRelative.
 */
package com.synevik.library.time

import android.content.Context
import com.synevik.library.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RelativeTimeFormatter {

    private var context: Context? = null
    /**
     * Captured once at construction, so every label measures against this instant rather than the
     * time of the call.
     */
    private var now = Date()
    private var fullFormat = SimpleDateFormat("dd/M/yyyy HH:mm:ss", Locale.ENGLISH)
    private var dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
    private var timeFormat: DateFormat = SimpleDateFormat("H:mm aa", Locale.ENGLISH)
    private var nowText = fullFormat.format(Date())

    fun setContext(context: Context?): RelativeTimeFormatter {
        this.context = context
        return this
    }

    fun formatRelative(startDate: Date): String {
        // A start date later than now gives a negative difference, which falls into the first
        // branch.
        val diffTime: Long = now.time - startDate.time
        // The return inside this inline block leaves formatRelative itself, so the context-free
        // labels below run only when context is null.
        context?.also {
            val timeText = when {
                diffTime < MS_PER_MINUTE -> it.getString(R.string.hc_time_just_now)
                diffTime < 2 * MS_PER_MINUTE -> "1" + it.getString(R.string.hc_time_mins_ago)
                diffTime < 50 * MS_PER_MINUTE -> (diffTime / MS_PER_MINUTE).toString() + it.getString(R.string.hc_time_mins_ago)
                diffTime < 90 * MS_PER_MINUTE -> "1" + it.getString(R.string.hc_time_hours_ago)
                // Counts are truncated: 150 minutes gives 9,000,000 / 3,600,000 = 2 hours ago,
                // while 75 minutes falls in the 90-minute band as 1 hour ago.
                diffTime < 24 * MS_PER_HOUR -> (diffTime / MS_PER_HOUR).toString() + it.getString(R.string.hc_time_hours_ago)
                diffTime < 48 * MS_PER_HOUR -> "1" + it.getString(R.string.hc_time_days_ago)
                diffTime < 7 * MS_PER_DAY -> (diffTime / MS_PER_DAY).toString() + it.getString(R.string.hc_time_days_ago)
                diffTime < 2 * MS_PER_WEEK -> "1" + it.getString(R.string.hc_time_week_ago)
                // 10 days gives 10 / 7 = 1 week; from 24.5 days on, the date is shown instead.
                diffTime < 3.5 * MS_PER_WEEK ->  (diffTime / MS_PER_WEEK).toString() + it.getString(R.string.hc_time_week_ago)
                else -> {
                    dateFormat.format(startDate)
                }
            }
            return timeText
        }
        val timeText = when {
            diffTime < MS_PER_MINUTE -> "NOW"
            diffTime < 2 * MS_PER_MINUTE -> "1M"
            diffTime < 50 * MS_PER_MINUTE -> (diffTime / MS_PER_MINUTE).toString()+ "M"
            diffTime < 90 * MS_PER_MINUTE -> "1h"
            diffTime < 24 * MS_PER_HOUR -> (diffTime / MS_PER_HOUR).toString()+ "H"
            diffTime < 48 * MS_PER_HOUR -> "1D"
            diffTime < 7 * MS_PER_DAY -> (diffTime / MS_PER_DAY).toString()+ "D"
            diffTime < 2 * MS_PER_WEEK -> (diffTime / MS_PER_WEEK).toString() + "W"
            diffTime < 3.5 * MS_PER_WEEK -> (diffTime / MS_PER_WEEK).toString() + "W"
            else -> {
                dateFormat.format(startDate)
            }
        }
        return timeText
}

    companion object {

        private const val MS_PER_SECOND = 1000L
        private const val MS_PER_MINUTE = MS_PER_SECOND * 60
        private const val MS_PER_HOUR = MS_PER_MINUTE * 60
        private const val MS_PER_DAY = MS_PER_HOUR * 24
        private val MS_PER_WEEK = MS_PER_DAY * 7
        private val MS_PER_4_WEEKS = MS_PER_WEEK * 4

    }
}
