/*
 * Holds one search result group: a restaurant's numeric id, an icon int, its name and location,
 * and the list of UniversalSearchFood matches under it. It is a plain in-memory value with no
 * persistence.
 */
package com.app.foodmandu.model;

import java.util.ArrayList;

public class UniversalSearch {

    /**
     * Held as an int here, unlike the text restaurantId in Restaurant, so matching the two needs a
     * conversion.
     */
    private int restaurantId;
    private int resturantIcon;
    private String resturantName;
    private String resturantLocation;
    private ArrayList<UniversalSearchFood> universalSearchFoods;

    /**
     * The only constructor takes all five values, so every instance starts fully set. The list is
     * kept by reference, so later changes to the caller's ArrayList show through
     * getUniversalSearchFoods.
     */
    public UniversalSearch(int restaurantId, int resturantIcon, String resturantName, String resturantLocation, ArrayList<UniversalSearchFood> universalSearchFoods) {
        this.restaurantId = restaurantId;
        this.resturantIcon = resturantIcon;
        this.resturantName = resturantName;
        this.resturantLocation = resturantLocation;
        this.universalSearchFoods = universalSearchFoods;
    }

    public int getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(int restaurantId) {
        this.restaurantId = restaurantId;
    }

    public int getResturantIcon() {
        return resturantIcon;
    }

    public void setResturantIcon(int resturantIcon) {
        this.resturantIcon = resturantIcon;
    }

    public String getResturantName() {
        return resturantName;
    }

    public void setResturantName(String resturantName) {
        this.resturantName = resturantName;
    }

    public String getResturantLocation() {
        return resturantLocation;
    }

    public void setResturantLocation(String resturantLocation) {
        this.resturantLocation = resturantLocation;
    }

    public ArrayList<UniversalSearchFood> getUniversalSearchFoods() {
        return universalSearchFoods;
    }

    public void setUniversalSearchFoods(ArrayList<UniversalSearchFood> universalSearchFoods) {
        this.universalSearchFoods = universalSearchFoods;
    }
}
