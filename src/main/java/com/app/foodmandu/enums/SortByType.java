/*
 * Names the four sort options offered for vendor lists; the constants carry no data of their own.
 */
package com.app.foodmandu.enums;

/**
 * How vendor lists are sorted. The request code for the server is chosen where the list is
 * fetched (Distance 0, Favourites 1, Vendors by name 2 or 3 descending); Relevance leaves the
 * order to the server.
 */
public enum SortByType {
    Relevance,
    Distance,
    Favourites,
    Vendors
}
