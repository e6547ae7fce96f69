/*
 * Holds one menu item, used both as a plain in-memory object for menu screens and as an
 * ActiveAndroid row for the local cart. The three constructors fill different sets of fields for
 * the menu, recommendation and cart paths, and any field a constructor skips stays at its Java
 * default (0, false or null). The static helpers run ActiveAndroid Select and Delete queries on
 * the Food table, keyed by foodId or restaurantId, so a cart row is found only if it was saved
 * with those fields set. Being Serializable lets a Food travel inside FoodMenu and
 * ProductRecommendation.
 */
package com.app.foodmandu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;

/**
 * A menu item. Menu screens use it in memory; stored rows are the foods of the local cart, one row
 * per item of a restaurant's cart (restaurantId is the vendor id as text).
 */
@Table(name = "Food")
public class Food extends Model implements Serializable {

    /**
     * Product id that getFoodById and deleteByItemId match on. If two rows share a foodId,
     * executeSingle returns only one of them.
     */
    @Column
    int foodId;
    @Column
    String categoryId;
    @Column
    String name;
    /**
     * Unit price. totalPrice is a separate column and is never derived from price and quantity in
     * this class.
     */
    @Column
    double price;
    /**
     * Filled by the menu and recommendation constructors; the cart constructor leaves it at 0.
     */
    @Column
    double oldprice;
    @Column
    String description;
    @Column
    boolean isFavourite;
    /**
     * Count in the cart, kept as a float here, while ShoppingCartItem sends Quantity as an int.
     */
    @Column
    float quantity;
    /**
     * The note for the kitchen entered with the item.
     */
    @Column
    String comment;
    /**
     * Set only by the cart constructor or setTotalPrice; nothing here recomputes it when quantity
     * changes.
     */
    @Column
    double totalPrice;
    @Column
    boolean isVatApplicable;
    /**
     * The vendor's service charge as text, copied onto each cart item together with
     * isVatApplicable and minimumOrderAmount.
     */
    @Column
    String serviceCharge;
    /**
     * Vendor id as text; getFoodByRestaurantid and deletAll filter on this column to scope rows to
     * one vendor's cart.
     */
    @Column
    String restaurantId;
    /**
     * The vendor's minimum order amount, repeated on every cart row of that vendor.
     */
    @Column
    float minimumOrderAmount;
    @Column
    String foodImage;
    @Column
    String foodGridImage;
    /**
     * "subCategory" marks an entry that heads a group inside a menu category.
     */
    @Column
    String type;
    /**
     * The item's tags.
     */
    @Column
    String categoryTree;
    /**
     * Set only by the menu constructor or the setter; it is 0 when another constructor built the
     * object.
     */
    @Column
    int productDeliveryTargetId;
    @Column
    String itemDisplayTag;
    @Column
    String keyword;
    /**
     * Icon of the item's delivery schedule, set for display only.
     */
    String deliveryScheduleIcon;

    /**
     * ActiveAndroid builds objects from rows through this constructor, so every field starts at
     * its default until the row's columns are loaded.
     */
    public Food() {
    }

    /**
     * A menu or cart item.
     */
    public Food(String categoryId, int foodId, String name, double price, String description, boolean isFavourite,
                double oldprice, int productDeliveryTargetId) {
        this.categoryId = categoryId;
        this.foodId = foodId;
        this.name = name;
        this.price = price;
        this.description = description;
        this.isFavourite = isFavourite;
        this.oldprice = oldprice;
        this.productDeliveryTargetId = productDeliveryTargetId;
    }

    /**
     * A recommended item.
     */
    public Food(int foodId, String name, double price, double oldprice, String description, boolean isFavourite,
                String foodImage, String foodGridImage) {
        this.foodId = foodId;
        this.name = name;
        this.price = price;
        this.oldprice = oldprice;
        this.description = description;
        this.isFavourite = isFavourite;
        this.foodImage = foodImage;
        this.foodGridImage = foodGridImage;
    }

    /**
     * An item put into a cart or read from an order: quantity, note and the vendor's terms.
     */
    public Food(int foodId, String name, double price, String description, boolean isFavourite, float quantity,
                String comment, double totalPrice, boolean isVatApplicable, String serviceCharge, String restaurantId,
                float minimumOrderAmount) {
        this.foodId = foodId;
        this.name = name;
        this.price = price;
        this.description = description;
        this.isFavourite = isFavourite;
        this.quantity = quantity;
        this.comment = comment;
        this.totalPrice = totalPrice;
        this.isVatApplicable = isVatApplicable;
        this.serviceCharge = serviceCharge;
        this.restaurantId = restaurantId;
        this.minimumOrderAmount = minimumOrderAmount;
    }

    /**
     * Every stored Food of every restaurant, in query order. An empty table gives an empty list.
     */
    public static List<Food> getAll() {
        return new Select().from(Food.class).execute();
    }

    /**
     * The stored food with this product id, or null.
     */
    public static Food getFoodById(int foodId) {
        return new Select().from(Food.class).where("foodId = ?", foodId).executeSingle();
    }

    /**
     * The cart rows of one vendor. The text must equal what was stored: "12" matches only rows
     * saved with "12", not "012".
     */
    public static List<Food> getFoodByRestaurantid(String restaurantId) {
        return new Select().from(Food.class).where("restaurantId = ?", restaurantId).execute();
    }

    /**
     * Removes the stored food with this product id.
     */
    public static void deleteByItemId(int foodId) {
        // Deletes every row with this foodId, so if two vendors' carts hold the same product, both
        // rows go.
        new Delete().from(Food.class).where("foodId = ?", foodId).execute();
    }

    /**
     * Removes every stored food of the restaurant.
     */
    public static void deletAll(int restaurantId) {
        // The int is bound as the value for restaurantId. When no row matches, the call changes
        // nothing.
        new Delete().from(Food.class).where("restaurantId = ?", restaurantId).execute();
    }

    public int getFoodId() {
        return foodId;
    }

    public void setFoodId(int foodId) {
        this.foodId = foodId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getOldprice() {
        return oldprice;
    }

    public void setOldprice(double oldprice) {
        this.oldprice = oldprice;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public float getQuantity() {
        return quantity;
    }

    /**
     * Changes only the in-memory value; the cart row keeps the old quantity until Model.save() is
     * called.
     */
    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public String getFoodImage() {
        return foodImage;
    }

    public void setFoodImage(String foodImage) {
        this.foodImage = foodImage;
    }

    public String getFoodGridImage() {
        return foodGridImage;
    }

    public void setFoodGridImage(String foodGridImage) {
        this.foodGridImage = foodGridImage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategoryTree() {
        return categoryTree;
    }

    public void setCategoryTree(String categoryTree) {
        this.categoryTree = categoryTree;
    }

    public int getProductDeliveryTargetId() {
        return productDeliveryTargetId;
    }

    public void setProductDeliveryTargetId(int productDeliveryTargetId) {
        this.productDeliveryTargetId = productDeliveryTargetId;
    }

    public String getItemDisplayTag() {
        return itemDisplayTag;
    }

    public void setItemDisplayTag(String itemDisplayTag) {
        this.itemDisplayTag = itemDisplayTag;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Not a column, so a Food read back from the table returns null here until the icon is set
     * again.
     */
    public String getDeliveryScheduleIcon() {
        return deliveryScheduleIcon;
    }

    public void setDeliveryScheduleIcon(String deliveryScheduleIcon) {
        this.deliveryScheduleIcon = deliveryScheduleIcon;
    }
}
