/*
 * Represents one vendor's cart both as a row in the ShoppingCart table and as an object Gson fills
 * from the JSON keys named in @SerializedName. cartItemList and deliveryHour have no @Column, so
 * they live only in memory and are empty again when a cart is reloaded from the table. Carts are
 * keyed by mRestaurantId, which the static helpers use to find or delete one vendor's cart.
 * getTotalCarts and deleteAll act on every row.
 */
package com.app.foodmandu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Table(name = "ShoppingCart")
public class ShoppingCart extends Model {

    @Column
    @SerializedName("VendorId")
    public String mRestaurantId;
    @Column
    @SerializedName("VendorName")
    String vendorName;
    @Column
    @SerializedName("ShoppingCartId")
    int shoppingCartId;
    @Column
    @SerializedName("VendorLocation")
    String vendorAddress;
    @Column
    @SerializedName("VendorLogo")
    String vendorLogo;
    /**
     * Has no JSON key, so Gson leaves it at 0.0; it grows only through setTotalPrice and is stored
     * on save.
     */
    @Column
    double totalPrice;
    /**
     * Stored as a float but exposed as an int: getItemCount truncates toward zero, so 2.9 reads as
     * 2.
     */
    @Column
    float itemCount;
    @SerializedName("ShoppingCartItems")
    List<CartItem> cartItemList;
    @SerializedName("OpeningHours")
    String deliveryHour;


    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getVendorAddress() {
        return vendorAddress;
    }

    public void setVendorAddress(String vendorAddress) {
        this.vendorAddress = vendorAddress;
    }

    public int getShoppingCartId() {
        return shoppingCartId;
    }

    public void setShoppingCartId(int shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }

    public ShoppingCart() {

    }

    /**
     * Persists at once: save() inserts a row holding only the vendor id. Two calls with the same
     * id leave two rows, and findByRestaurantId then returns just the first.
     */
    public ShoppingCart(String restaurantId) {

        this.mRestaurantId = restaurantId;
        this.save();
    }

    public String getmRestaurantId() {
        return mRestaurantId;
    }

    public void setmRestaurantId(String mRestaurantId) {
        this.mRestaurantId = mRestaurantId;
    }

    public static int getTotalCarts() {
        return new Select().from(ShoppingCart.class).count();
    }

    public static List<ShoppingCart> getAll() {
        List<ShoppingCart> cartList;

        cartList = new Select().from(ShoppingCart.class).execute();
        return cartList;

    }

    public static ShoppingCart findFirst() {
        ShoppingCart shoppingCart;
        shoppingCart = new Select().from(ShoppingCart.class).executeSingle();
        return shoppingCart;
    }

    /**
     * Filters on the column named after the field and returns the first match, or null when the
     * vendor has no cart.
     */
    public static ShoppingCart findByRestaurantId(String restaurantId) {
        return new Select().from(ShoppingCart.class).where("mRestaurantId= ?", restaurantId).executeSingle();
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    /**
     * Accumulates rather than replaces: starting from 0.0, passing 120 gives 120, and passing 30
     * next gives 150. The change stays in memory until save() is called.
     */
    public void setTotalPrice(double totalPrice) {
        if (this.totalPrice == 0.0) {
            this.totalPrice = totalPrice;
        } else {
            this.totalPrice += totalPrice;
        }
    }

    public String getVendorLogo() {
        return vendorLogo;
    }

    public void setVendorLogo(String vendorLogo) {
        this.vendorLogo = vendorLogo;
    }

    public String getDeliveryHour() {
        return deliveryHour;
    }

    public void setDeliveryHour(String deliveryHour) {
        this.deliveryHour = deliveryHour;
    }

    public int getItemCount() {
        return (int) itemCount;
    }

    /**
     * Follows the same accumulate pattern as setTotalPrice: from 0, calls with 2 then 3 leave 5.
     */
    public void setItemCount(int itemCount) {
        if (this.itemCount == 0) {
            this.itemCount = itemCount;
        } else {
            this.itemCount += itemCount;
        }
    }

    public List<CartItem> getCartItemList() {

        return cartItemList;
    }

    public void setCartItemList(List<CartItem> cartItemList) {

        this.cartItemList = cartItemList;
    }

    /**
     * Adds one in memory only; the stored row changes only after save().
     */
    public void incrementItemCount() {
        this.itemCount++;
    }

    /**
     * Removes every cart row for that vendor id, duplicates included.
     */
    public static void deleteByRestaurantId(String restaurantId) {
        new Delete().from(ShoppingCart.class).where("mRestaurantId = ?", restaurantId).execute();
    }

    public static void deleteAll() {
        new Delete().from(ShoppingCart.class).execute();
    }
}
