/*
 * Maps one cart item in two directions. Gson fills it from the server's JSON through the
 * SerializedName keys, and ActiveAndroid stores it in the CartItem table with columns named after
 * the fields. Stored rows are grouped by shoppingCartId, so deleteByShoppingCart removes one
 * cart's items and leaves other carts alone. getCartByProductId searches by product across every
 * stored cart.
 */
package com.app.foodmandu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.SerializedName;

/**
 * One item of a server cart (ShoppingCartItems of a cart answer), kept locally with its cart id.
 */
@Table(name = "CartItem")
public class CartItem extends Model {

    /**
     * This is the server's id for the item. ActiveAndroid keeps its own row id, from Model,
     * separately.
     */
    @Column
    @SerializedName("ShoppingCartItemId")
    int shoppingCartItemId;
    /**
     * The query in deleteByShoppingCart matches on this field by its column name.
     */
    @Column
    @SerializedName("ShoppingCartId")
    int shoppingCartId;
    @Column
    @SerializedName("ProductId")
    int productId;
    @Column
    @SerializedName("Name")
    String name;
    @Column
    @SerializedName("Description")
    String description;
    @Column
    @SerializedName("Image")
    String image;
    /**
     * The price is stored as received for one item. Nothing here multiplies it by quantity.
     */
    @Column
    @SerializedName("Price")
    double price;
    @Column
    @SerializedName("Quantity")
    int quantity;
    @Column
    @SerializedName("Note")
    String note;
    /**
     * 1 when the product is a favourite.
     */
    @Column
    @SerializedName("IsFavourite")
    int isFavourite;
    @Column
    @SerializedName("IsBeverage")
    boolean isBeverage;
    @Column
    @SerializedName("ProductDeliveryTargetId")
    int productDeliveryTargetId;
    @Column
    @SerializedName("RowNumber")
    int rowNumber;
    /**
     * Kept as the server's text and not parsed.
     */
    @Column
    @SerializedName("DateTime")
    String dateTime;
    /**
     * This JSON key is lowercase, unlike the others, and Gson matches keys exactly.
     */
    @Column
    @SerializedName("tags")
    String tags;

    /**
     * Both Gson and ActiveAndroid need a no-argument constructor to create instances.
     */
    public CartItem() {
    }

    public static void deleteByShoppingCart(int shoppingCartId) {
        // The where text names the field, so renaming shoppingCartId breaks this query. The id is
        // passed as a bound argument.
        new Delete().from(CartItem.class).where("shoppingCartId = ?", shoppingCartId).execute();
    }

    /**
     * The stored item of this product, or null.
     */
    public static CartItem getCartByProductId(int productId) {
        // executeSingle takes the first matching row, so if the product is stored under more than
        // one cart, only one of those rows is returned.
        return new Select().from(CartItem.class).where("productId = ?", productId).executeSingle();
    }

    public int getShoppingCartItemId() {
        return shoppingCartItemId;
    }

    public void setShoppingCartItemId(int shoppingCartItemId) {
        this.shoppingCartItemId = shoppingCartItemId;
    }

    public int getShoppingCartId() {
        return shoppingCartId;
    }

    public void setShoppingCartId(int shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

    public boolean getIsBeverage() {
        return isBeverage;
    }

    public void setIsBeverage(boolean isBeverage) {
        this.isBeverage = isBeverage;
    }

    public int getProductDeliveryTargetId() {
        return productDeliveryTargetId;
    }

    public void setProductDeliveryTargetId(int productDeliveryTargetId) {
        this.productDeliveryTargetId = productDeliveryTargetId;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
