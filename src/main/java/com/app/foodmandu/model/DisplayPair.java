/*
 * Immutable pair of a layout type and its layout id, both fixed at construction.
 */
package com.app.foodmandu.model;

/**
 * A home layout's type ("A", "BANNER", ...) and layoutId, in display order.
 */
public class DisplayPair {

    private final String type;
    private final int layoutId;

    public DisplayPair(String type, int layoutId) {
        this.type = type;
        this.layoutId = layoutId;
    }

    public String getType() {
        return type;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
