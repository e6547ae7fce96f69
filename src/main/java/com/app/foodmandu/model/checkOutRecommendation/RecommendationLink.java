/*
 * The immutable target of a recommendation card. type and action are free strings read by whatever
 * opens the link, and the three ids name the vendor, menu and category to open. categoryId is a
 * long while the other two ids are ints, the same type as CategoryItem.categoryId.
 */
package com.app.foodmandu.model.checkOutRecommendation;

import java.io.Serializable;

/**
 * Where a recommendation after checkout leads: the link type and action, and the vendor, menu or
 * category it opens.
 */
public class RecommendationLink implements Serializable {

    private final String type;
    private final String action;
    private final int vendorId;
    private final int menuId;
    private final long categoryId;

    public RecommendationLink(String type, String action, int vendorId, int menuId, long categoryId) {
        this.type = type;
        this.action = action;
        this.vendorId = vendorId;
        this.menuId = menuId;
        this.categoryId = categoryId;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public int getVendorId() {
        return vendorId;
    }

    public int getMenuId() {
        return menuId;
    }

    public long getCategoryId() {
        return categoryId;
    }
}
