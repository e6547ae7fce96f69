/*
 * Holds a from date and a to date as text, fixed at construction; nothing here checks their format
 * or that the from date comes first.
 */
package com.app.foodmandu.model;

/**
 * A date range filter of the order history (DateFrom, DateTo).
 */
public class RangeCalendar {

    private final String fromDate;
    private final String toDate;

    public RangeCalendar(String fromDate, String toDate) {
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }
}
