/*
 * Callback through which the recommendation adapters and view holders report the link of a tapped
 * recommendation.
 */
package com.app.foodmandu.feature.cart.checkoutSuccess;

import com.app.foodmandu.model.checkOutRecommendation.RecommendationLink;

public interface OnRecommendationClicked {

    void onRecommendationClicked(RecommendationLink recommendationLink);
}
