/*
 * An immutable record of one day's opening hours, with flags for whether the day is today and
 * whether the vendor is closed that day.
 */
package com.app.foodmandu.model;

/**
 * A vendor's opening hours on one day of the week (1 = Sunday).
 */
public class TimeTable {

    private final String day;
    private final int dayOfWeek;
    /**
     * Opening and closing times are kept as text; nothing here parses or compares them.
     */
    private final String openingTime;
    private final String closingTime;
    /**
     * Set by whoever builds the entry; this class never compares dayOfWeek with the current date.
     */
    private final boolean isToday;
    private final boolean isVendorClosed;

    public TimeTable(String day, int dayOfWeek, String openingTime, String closingTime, boolean isToday,
                     boolean isVendorClosed) {
        this.day = day;
        this.dayOfWeek = dayOfWeek;
        this.openingTime = openingTime;
        this.closingTime = closingTime;
        this.isToday = isToday;
        this.isVendorClosed = isVendorClosed;
    }

    public String getDay() {
        return day;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public String getOpeningTime() {
        return openingTime;
    }

    public String getClosingTime() {
        return closingTime;
    }

    public boolean isToday() {
        return isToday;
    }

    public boolean isVendorClosed() {
        return isVendorClosed;
    }
}
