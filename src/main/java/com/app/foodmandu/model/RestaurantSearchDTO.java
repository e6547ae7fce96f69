/*
 * Gson fills this vendor and its nested FoodItemDTO list from the search response, using the
 * capitalised JSON keys named in SerializedName. There are only getters, so the values come solely
 * from parsing. A missing key leaves an object field null and a primitive at 0 or false. The ids
 * are Integer, so an absent id reads as null rather than 0, and unboxing that null into an int
 * throws.
 */
package com.app.foodmandu.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A vendor with the foods that matched an item search (product/SearchInMultiVendor).
 */
public class RestaurantSearchDTO {

    @SerializedName("VendorId")
    private Integer vendorId;
    @SerializedName("VendorName")
    private String vendorName;
    @SerializedName("VendorLogo")
    private String vendorLogo;
    @SerializedName("VendorAddress")
    private String vendorAddress;
    /**
     * false when the IsVendorClosed key is absent.
     */
    @SerializedName("IsVendorClosed")
    private boolean isVendorClosed;
    /**
     * Parsed as a double; 0.0 when the key is absent.
     */
    @SerializedName("Distance")
    private double distance;
    /**
     * null, not an empty list, when the response has no FoodItemDTOs key.
     */
    @SerializedName("FoodItemDTOs")
    private List<FoodItemDTO> foodItemDTOs;

    /**
     * Returns null when VendorId was absent.
     */
    public Integer getVendorId() {
        return vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getVendorLogo() {
        return vendorLogo;
    }

    public String getVendorAddress() {
        return vendorAddress;
    }

    public boolean isVendorClosed() {
        return isVendorClosed;
    }

    public double getDistance() {
        return distance;
    }

    public List<FoodItemDTO> getFoodItemDTOs() {
        return foodItemDTOs;
    }

    /**
     * A matching food of the vendor.
     */
    public static class FoodItemDTO {

        @SerializedName("ProductId")
        private Integer productId;
        @SerializedName("Name")
        private String name;
        /**
         * Price and OldPrice are parsed as doubles; each is 0.0 if its key is missing.
         */
        @SerializedName("Price")
        private double price;
        @SerializedName("OldPrice")
        private double oldPrice;
        @SerializedName("Description")
        private String description;
        @SerializedName("ProductImage")
        private String productImage;
        /**
         * An Integer like productId, so it is null when CategoryId is missing.
         */
        @SerializedName("CategoryId")
        private Integer categoryId;
        /**
         * false when IsFavouriteProduct is absent.
         */
        @SerializedName("IsFavouriteProduct")
        private boolean isFavouriteProduct;

        public Integer getProductId() {
            return productId;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public double getOldPrice() {
            return oldPrice;
        }

        public String getDescription() {
            return description;
        }

        public String getProductImage() {
            return productImage;
        }

        public Integer getCategoryId() {
            return categoryId;
        }

        public boolean isFavouriteProduct() {
            return isFavouriteProduct;
        }
    }
}
