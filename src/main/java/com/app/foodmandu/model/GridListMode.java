/*
 * Names the two view modes and flips a mode string between them.
 */
package com.app.foodmandu.model;

/**
 * The two ways a menu category is shown; the names are the defaultView values.
 */
public enum GridListMode {
    List,
    Grid;

    /**
     * "Grid" for "List" and "List" for anything else.
     */
    public static String toggleType(String type) {
        // Case is ignored: "list" gives "Grid", while "Grid", null or any other text gives "List".
        return List.name().equalsIgnoreCase(type) ? Grid.name() : List.name();
    }
}
