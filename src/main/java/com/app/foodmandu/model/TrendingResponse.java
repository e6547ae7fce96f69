/*
 * Gson fills a heading and its list of suggestion strings; when the items key is missing, the list
 * is null rather than empty.
 */
package com.app.foodmandu.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A section of the starting search suggestions (product/InitialAutoSuggestItems).
 */
public class TrendingResponse {

    @SerializedName("heading")
    private String heading;
    @SerializedName("items")
    private List<String> items;

    public String getHeading() {
        return heading;
    }

    public List<String> getItems() {
        return items;
    }
}
