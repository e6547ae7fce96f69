/*
 * Returns today's full weekday name in the default locale, for example "Monday" in English, or an
 * empty string if formatting throws.
 */
package com.app.foodmandu.util

import java.text.SimpleDateFormat
import java.util.Date

object DateUtils {
    fun getDayOfWeek(): String {
        var dayOfWeek = ""
        try {
            val simpleDateformat: SimpleDateFormat = SimpleDateFormat("EEEE") // the day of the week spelled out completely

            val date: Date = Date()
            dayOfWeek = simpleDateformat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
            dayOfWeek = ""
        }
        return dayOfWeek
    }
}
