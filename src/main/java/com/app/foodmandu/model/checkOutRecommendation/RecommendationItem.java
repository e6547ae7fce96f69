/*
 * Immutable card data set once in the constructor: a title, an image, two subtitles, a display
 * order and an optional RecommendationLink. Nothing here checks or sorts anything, so displayOrder
 * is only a value for whatever lays out the cards, and the two subtitles are independent strings.
 * Serializing a card also serializes its link, so RecommendationLink must be Serializable as well.
 */
package com.app.foodmandu.model.checkOutRecommendation;

import java.io.Serializable;

/**
 * One card of a recommendation group; recommendationLink is null when the card leads nowhere.
 */
public class RecommendationItem implements Serializable {

    private final int id;
    private final String title;
    private final String image;
    private final int displayOrder;
    private final RecommendationLink recommendationLink;
    private final String subTitle1;
    private final String subTitle2;

    public RecommendationItem(int id, String title, String image, int displayOrder,
                              RecommendationLink recommendationLink, String subTitle1, String subTitle2) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.displayOrder = displayOrder;
        this.recommendationLink = recommendationLink;
        this.subTitle1 = subTitle1;
        this.subTitle2 = subTitle2;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public RecommendationLink getRecommendationLink() {
        return recommendationLink;
    }

    public String getSubTitle1() {
        return subTitle1;
    }

    public String getSubTitle2() {
        return subTitle2;
    }
}
