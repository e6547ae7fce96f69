/*
 * Writes a chosen food item into the locally stored cart of its restaurant, then notifies a
 * listener. The restaurant record is saved first if it is not stored yet. Cart contents are
 * written only when Util.getLoginStatus() returns false. A separate method updates the favourite
 * flag of an already stored food.
 */
package com.app.foodmandu.feature.cart.util;

import com.app.foodmandu.model.Food;
import com.app.foodmandu.model.Restaurant;
import com.app.foodmandu.model.ShoppingCart;
import com.app.foodmandu.model.listener.CartSaveListener;
import com.app.foodmandu.util.Util;

public class CartSaveHelper {

    private final Food mFood;
    private final Restaurant mRestaurant;
    /**
     * Public, and read without a null check in saveFoodInCart, so it must be assigned before
     * saveClick is called.
     */
    public CartSaveListener mCartSaveListener;

    public CartSaveHelper(Food food,Restaurant restaurant){
        mFood = food;
        mRestaurant = restaurant;
    }

    /**
     * quantity is a numeric string, for example "2". It is parsed later with Float.parseFloat.
     */
    public void saveClick(String cartQuantity, String note) {
        saveFoodInCart(cartQuantity, note);
    }

    /**
     * The restaurant is looked up by id before saving, so adding several foods from one restaurant
     * does not save it again.
     */
    private void saveFoodInCart(String quantity, String note) {
        // save restaurant
        if (Restaurant.searchByResturantId(mRestaurant.getRestaurantId()) == null) {
            mRestaurant.save();
        }

        // When the login status is true, only the restaurant step above runs, and then the
        // listener is called.
        if (!Util.getLoginStatus()) {

            // get quantity
            float dblQuantity = Float.parseFloat(quantity);
            // Example: a price of 250 and a quantity of "2" give a totalPrice of 500.0. A quantity
            // that is not numeric throws NumberFormatException before anything is written to the
            // cart.
            double totalPrice = mFood.getPrice() * dblQuantity;

            // get or create ShoppingCart
            ShoppingCart shoppingCart = ShoppingCart.findByRestaurantId(mRestaurant.getRestaurantId());
            // There is one cart per restaurant id. It is created on the first item and reused
            // after that.
            if (shoppingCart == null) {
                shoppingCart = new ShoppingCart(mRestaurant.getRestaurantId());
            }

            // save food in cart
            Food food = new Food(mFood.getFoodId(), mFood.getName(), mFood.getPrice(), mFood.getDescription(),
                    mFood.isFavourite(), dblQuantity, note, totalPrice,
                    mRestaurant.isVatApplicable(), mRestaurant.getServiceCharge(),
                    mRestaurant.getRestaurantId(), Float.parseFloat(mRestaurant.getMinimumOrderAmount()));
            // The image and the old price are not constructor arguments, so they are copied onto
            // the new Food separately before it is saved.
            food.setFoodImage(mFood.getFoodImage());
            food.setOldprice(mFood.getOldprice());
            food.save();

            // increment item count and update cart
            shoppingCart.incrementItemCount();
            // setTotalPrice adds this item's total to a cart total that is not 0.
            shoppingCart.setTotalPrice(totalPrice);
            shoppingCart.setVendorName(mRestaurant.getName());
            shoppingCart.save();

        }


        // Called on both the logged-in path and the logged-out path.
        mCartSaveListener.cartSaved();
    }

    /**
     * Only a food already stored under foodId is changed. An unknown id does nothing and reports
     * nothing.
     */
    public void saveFavouriteDB(int foodId, boolean isFavourite) {
        Food food = Food.getFoodById(foodId);
        if (food != null) {
            food.setFavourite(isFavourite);
            food.save();
        }
    }
}
