/*
 * Clears locally stored ActiveAndroid tables: the user profile with its addresses, every cart with
 * its items and foods, or one restaurant's cart. Each method runs one Delete per table in
 * sequence, with no transaction around them.
 */
package com.app.foodmandu.database.databaseManager;

import com.activeandroid.query.Delete;
import com.app.foodmandu.model.CartItem;
import com.app.foodmandu.model.Food;
import com.app.foodmandu.model.ShoppingCart;
import com.app.foodmandu.model.UserAddress;
import com.app.foodmandu.model.UserInfo;

public class DeleteDbManager {

  public static void deleteUserInfo() {
    new Delete().from(UserInfo.class).execute();
    new Delete().from(UserAddress.class).execute();
  }

  public static void deleteCarts() {
    new Delete().from(ShoppingCart.class).execute();
    new Delete().from(CartItem.class).execute();
    new Delete().from(Food.class).execute();
  }

  /**
   * restaurantId must parse as an integer for the Food filter, and a non-numeric id throws only
   * after the matching ShoppingCart rows are gone. CartItem rows are removed by their
   * shoppingCartId.
   */
  public static void deleteShoppingCartItem(String restaurantId, int cartItemToDelete) {
    new Delete().from(ShoppingCart.class).where("mRestaurantId = ?", restaurantId).execute();
    new Delete().from(Food.class)
        .where("restaurantId = ?", Integer.parseInt(restaurantId))
        .execute();
    new Delete().from(CartItem.class)
        .where("shoppingCartId = ?", cartItemToDelete)
        .execute();
  }

}
