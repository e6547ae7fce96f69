/*
 * Pairs a Food with the Category it is shown under, so one flat list can carry both; the category
 * is fixed at construction, while setFood can swap the food.
 */
package com.app.foodmandu.model;

import java.io.Serializable;

/**
 * A food together with the menu category it is listed under.
 */
public class FoodMenu implements Serializable {

    private Category category;
    private Food food;

    public FoodMenu(Category category, Food food) {
        this.category = category;
        this.food = food;
    }

    public Category getCategory() {
        return category;
    }

    public Food getFood() {
        return food;
    }

    public void setFood(Food food) {
        this.food = food;
    }
}
