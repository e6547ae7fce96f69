/*
 * Holds one menu category and its foods. The constructor sets the header fields, while defaultView
 * and foodMenus are set through setters. Java serialization of a category also writes its foods,
 * so FoodMenu must be Serializable for this to work.
 */
package com.app.foodmandu.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A category of a vendor's menu with its foods. defaultView is "List" or "Grid".
 */
public class Category implements Serializable {

    private String id;
    private String name;
    /**
     * Stored separately from foodMenus.size(). No code here keeps the two equal.
     */
    private int noOfItems;
    private boolean gridViewAvailable;
    private boolean hidden;
    private String categoryDesc;
    private String icon;
    /**
     * A web page opened from the category header.
     */
    private String url;
    private String defaultView;
    /**
     * Starts empty, so getFoodMenus returns a list unless setFoodMenus(null) is called.
     */
    private ArrayList<FoodMenu> foodMenus = new ArrayList<>();

    /**
     * Leaves every field null, 0 or false except foodMenus.
     */
    public Category() {
    }

    public Category(String id, String name, int noOfItems, boolean gridViewAvailable, boolean hidden,
                    String categoryDesc, String icon, String url) {
        this.id = id;
        this.name = name;
        this.noOfItems = noOfItems;
        this.gridViewAvailable = gridViewAvailable;
        this.hidden = hidden;
        this.categoryDesc = categoryDesc;
        this.icon = icon;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isGridViewAvailable() {
        return gridViewAvailable;
    }

    public void setGridViewAvailable(boolean gridViewAvailable) {
        this.gridViewAvailable = gridViewAvailable;
    }

    public boolean isHidden() {
        return hidden;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getDefaultView() {
        return defaultView;
    }

    public void setDefaultView(String defaultView) {
        this.defaultView = defaultView;
    }

    /**
     * Returns the live list, so changes made through it change this category.
     */
    public ArrayList<FoodMenu> getFoodMenus() {
        return foodMenus;
    }

    public void setFoodMenus(ArrayList<FoodMenu> foodMenus) {
        this.foodMenus = foodMenus;
    }
}
