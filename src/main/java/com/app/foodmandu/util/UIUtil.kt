/*
 * Shows a short login-prompt toast and formats opening hours with the current day.
 */
package com.app.foodmandu.util

import android.content.Context
import android.widget.Toast
import com.app.foodmandu.R

object UIUtil {
    fun showLoginToast(context: Context?){
        Toast.makeText(context,context?.getString(R.string.txtPleaseLogin),Toast.LENGTH_SHORT).show()
    }

    fun getOpeningHoursDisplay(openingHours: String?): String {
        // String concatenation turns null hours into "<day> : null".
        return  DateUtils.getDayOfWeek()+ " : "+ openingHours
    }
}
