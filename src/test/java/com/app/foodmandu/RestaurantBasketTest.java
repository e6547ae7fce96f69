/*
 * Checks that a dish tapped on Home opens its restaurant's menu, and that adding it while logged
 * in stores one basket, which checkout then opens in CartActivityNew. Both tests reach the dish
 * through OPEN_DISH.
 */
package com.app.foodmandu;

import com.app.foodmandu.feature.RestaurantDetail.RestaurantDetailActivityK;
import com.app.foodmandu.feature.cart.CartActivityNew;
import com.app.foodmandu.model.ShoppingCart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A dish on Home opens its restaurant with the menu, and goes into a basket. */
@RunWith(StandInRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RestaurantBasketTest {

    private static final String OPEN_DISH = "tap:Chicken Steam Momo;wait:4";

    @Test
    public void homeDishOpensItsRestaurantWithTheMenuByCategory() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(OPEN_DISH);
        assertTrue(app.top() instanceof RestaurantDetailActivityK);
        String texts = app.texts();
        // Both the category heading and a dish listed under it must show on the restaurant page.
        assertTrue(texts.contains("Jhol and Fried"));
        assertTrue(texts.contains("Buff Jhol Momo"));
    }

    @Test
    public void addToBasketKeepsTheBasketAndCheckoutOpensIt() throws Exception {
        // After logging in, Home is tapped again and its Later prompt dismissed before the dish
        // opens; btn_add_to_cart must then show "1 Item".
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN)
                .steps("tap:Home;wait:2;tap:Later").steps(OPEN_DISH).steps("tap:btn_add_to_cart;wait:3");
        assertTrue(app.texts().contains("1 Item"));
        // The basket is looked up by restaurant id 101 and must be the only one stored.
        ShoppingCart basket = ShoppingCart.findByRestaurantId("101");
        assertNotNull(basket);
        assertEquals(1, ShoppingCart.getTotalCarts());
        // the basket bar's checkout syncs the carts and opens the basket
        app.steps("tap:btn_checkout;wait:3");
        assertTrue(app.top() instanceof CartActivityNew);
        assertTrue(app.texts().contains("Chicken Steam Momo"));
    }
}
