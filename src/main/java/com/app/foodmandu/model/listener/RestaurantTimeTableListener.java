/*
 * No status code is reported, so a null list is the only sign that nothing came back.
 */
package com.app.foodmandu.model.listener;

import com.app.foodmandu.model.TimeTable;

import java.util.List;

/** Opening hours of a vendor; null when none came back. */
public interface RestaurantTimeTableListener {
    void setTimeTableList(List<TimeTable> timeTableList);

    void onServiceUnavailable(String message);
}
