/*
 * Groups the parts of a cart-totals result into one holder: a list of ShoppingCartTotals, a
 * doNotCall value kept as text, a ProductRecommendation, a flag for showing the rider tip section,
 * and a Vendor. It has no logic and nothing is persisted. Each getter returns exactly what its
 * setter last stored, and before any setter runs the fields are null or false.
 */
package com.app.foodmandu.model;

import java.util.List;

public class ShoppingCartTotalMain {
    private List<ShoppingCartTotals> shoppingCartTotalsList;
    private String doNotCall;
    private ProductRecommendation productRecommendation;
    private boolean showRiderTipSection;
    private Vendor vendor;

    public List<ShoppingCartTotals> getShoppingCartTotalsList() {
        return shoppingCartTotalsList;
    }

    public void setShoppingCartTotalsList(List<ShoppingCartTotals> shoppingCartTotalsList) {
        this.shoppingCartTotalsList = shoppingCartTotalsList;
    }

    public String getDoNotCall() {
        return doNotCall;
    }

    public void setDoNotCall(String doNotCall) {
        this.doNotCall = doNotCall;
    }

    public ProductRecommendation getProductRecommendation() {
        return productRecommendation;
    }

    public void setProductRecommendation(ProductRecommendation productRecommendation) {
        this.productRecommendation = productRecommendation;
    }

    public boolean isShowRiderTipSection() {
        return showRiderTipSection;
    }

    public void setShowRiderTipSection(boolean showRiderTipSection) {
        this.showRiderTipSection = showRiderTipSection;
    }

    public Vendor getVendor() {
        return vendor;
    }

    public void setVendor(Vendor vendor) {
        this.vendor = vendor;
    }
}
