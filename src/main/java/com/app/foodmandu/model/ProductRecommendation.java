/*
 * Carries the foods recommended for a basket and how they are offered: a title, a link title and
 * whether the dialog opens on its own. An object from the no-argument constructor has an empty
 * foodList, so it can be iterated without a null check.
 */
package com.app.foodmandu.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Foods recommended for a basket (recommendation of GetTotals_Mobile). showDialog says whether to
 * open the recommendation dialog by itself; linkTitle is the text of the link that opens it.
 */
public class ProductRecommendation implements Serializable {

    /**
     * 0 in the empty recommendation.
     */
    private int id;
    private String title;
    /**
     * Starts as an empty ArrayList. The full constructor replaces it with the caller's list as
     * given, so later changes to that list show here.
     */
    private List<Food> foodList = new ArrayList<>();
    private boolean showDialog;
    private String linkTitle;

    /**
     * No recommendation.
     */
    public ProductRecommendation() {
    }

    public ProductRecommendation(int id, String title, List<Food> foodList, boolean showDialog, String linkTitle) {
        this.id = id;
        this.title = title;
        this.foodList = foodList;
        this.showDialog = showDialog;
        this.linkTitle = linkTitle;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Food> getFoodList() {
        return foodList;
    }

    public boolean showDialog() {
        return showDialog;
    }

    public String getLinkTitle() {
        return linkTitle;
    }
}
