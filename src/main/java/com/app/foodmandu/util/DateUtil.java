/*
 * Static date helpers built on SimpleDateFormat with an English locale. Each call makes its own
 * formatter, since SimpleDateFormat keeps mutable parse state and is not thread-safe to share.
 */
package com.app.foodmandu.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and formatting for server values.
 */
public class DateUtil {

    /**
     * Parses an ISO date-time such as "2021-12-10T18:00:00" (local time); null when it does not
     * parse.
     */
    public static Date getShakeYearMonthDay(String dateTime) {
        try {
            // parse(String) need not consume the whole input, so trailing text after the seconds,
            // such as a fraction or a zone, is ignored. Text that does not match the pattern is
            // logged and null is returned.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns a picked date "dd/MM/yyyy" into the server's "yyyy-MM-dd"; null stays null and text
     * that does not parse is returned as it is.
     */
    public static String convertDateFormat(String date) {
        if (date == null) {
            return null;
        }
        try {
            // Parsing and re-formatting go through a Date, so only the day, month and year order
            // changes. Unparsable text is logged and passed back unchanged, so callers may still
            // receive "dd/MM/yyyy" text.
            Date parsed = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(date);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }
}
