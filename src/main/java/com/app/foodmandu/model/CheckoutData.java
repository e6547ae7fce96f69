/*
 * Holds the checkout answer unchanged. Every field is final and set once in the constructor, and
 * the class has only getters. The object is Serializable so it can go into a Bundle, which works
 * only if RecommendationData, StoreRating and the list passed in are serializable too.
 */
package com.app.foodmandu.model;

import com.app.foodmandu.model.checkOutRecommendation.RecommendationData;
import com.app.foodmandu.model.checkoutResponse.StoreRating;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to a placed order (Checkout/CheckoutOrders), shown by the success dialog.
 */
public class CheckoutData implements Serializable {

    private final String msgType;
    private final String msgText;
    private final String msgText1;
    private final String orderNumber;
    private final String orderId;
    /**
     * eventImageUrl is meant to be read together with this flag.
     */
    private final boolean isEventAvailable;
    private final String eventImageUrl;
    /**
     * Stored by reference, so later changes to the caller's list show through the getter.
     */
    private final List<RecommendationData> recommendationDataList;
    private final StoreRating storeRating;

    public CheckoutData(String msgType, String msgText, String msgText1, String orderNumber, String orderId,
                        boolean isEventAvailable, String eventImageUrl, List<RecommendationData> recommendationDataList,
                        StoreRating storeRating) {
        this.msgType = msgType;
        this.msgText = msgText;
        this.msgText1 = msgText1;
        this.orderNumber = orderNumber;
        this.orderId = orderId;
        this.isEventAvailable = isEventAvailable;
        this.eventImageUrl = eventImageUrl;
        this.recommendationDataList = recommendationDataList;
        this.storeRating = storeRating;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMsgText() {
        return msgText;
    }

    public String getMsgText1() {
        return msgText1;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isEventAvailable() {
        return isEventAvailable;
    }

    public String getEventImageUrl() {
        return eventImageUrl;
    }

    public List<RecommendationData> getRecommendationDataList() {
        return recommendationDataList;
    }

    public StoreRating getStoreRating() {
        return storeRating;
    }
}
