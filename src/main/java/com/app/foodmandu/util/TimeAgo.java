/*
 * Formats the gap between a millisecond timestamp and the current system clock as rough English
 * text, using fixed thresholds.
 */
package com.app.foodmandu.util;

/**
 * Describes a past moment relative to now, e.g. "5 minutes ago" or "yesterday".
 */
public class TimeAgo {

    private static final long SECOND_MILLIS = 1000;
    private static final long MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final long DAY_MILLIS = 24 * HOUR_MILLIS;

    /**
     * time is in milliseconds; a time in the future or up to a minute ago is "just now".
     */
    public static String getTimeAgo(long time) {
        // A future time makes the difference negative, which falls into the first branch.
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE_MILLIS) {
            return "just now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "a minute ago";
        } else if (diff < 50 * MINUTE_MILLIS) {
            // Integer division rounds down. For example, 3 h 10 min gives 190 min, which passes
            // the 50-minute and 90-minute tests, reaches the hours branch and gives "3 hours ago".
            // 30 hours gives "yesterday", and 50 hours gives "2 days ago".
            return diff / MINUTE_MILLIS + " minutes ago";
        } else if (diff < 90 * MINUTE_MILLIS) {
            return "an hour ago";
        } else if (diff < 24 * HOUR_MILLIS) {
            return diff / HOUR_MILLIS + " hours ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            return "yesterday";
        } else {
            return diff / DAY_MILLIS + " days ago";
        }
    }
}
