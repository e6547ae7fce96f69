/*
 * A request body serialised by Gson, with setters only, filled one field at a time before it is
 * sent. Unset fields go out at their defaults: 0 for productId and quantity. With Gson's default
 * settings, null strings are left out of the JSON.
 */
package com.app.foodmandu.model;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON body of ShoppingCart/Item that adds or changes one item of a cart (the same keys as
 * response.shoppingCarts.FoodCart, with numeric product id and quantity).
 */
public class ShoppingCartItem {

    @SerializedName("VendorId")
    private String vendorId;
    @SerializedName("ProductId")
    private int productId;
    @SerializedName("Quantity")
    private int quantity;
    @SerializedName("Note")
    private String note;

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
