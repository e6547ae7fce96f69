/*
 * An immutable group of recommendation cards, set once in the constructor. The list reference is
 * stored as given, not copied, so later changes the caller makes to it show through getItems.
 * displayOrder is only stored and nothing here sorts by it. Serializing a group also serializes
 * its items, so RecommendationItem must be Serializable too.
 */
package com.app.foodmandu.model.checkOutRecommendation;

import java.io.Serializable;
import java.util.List;

/**
 * A titled group of recommendations shown after checkout (recommendations of
 * Checkout/CheckoutOrders).
 */
public class RecommendationData implements Serializable {

    private final int id;
    private final String title;
    private final List<RecommendationItem> items;
    private final int displayOrder;

    public RecommendationData(int id, String title, List<RecommendationItem> items, int displayOrder) {
        this.id = id;
        this.title = title;
        this.items = items;
        this.displayOrder = displayOrder;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<RecommendationItem> getItems() {
        return items;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }
}
