/*
 * Tests baskets and checkout by driving the app with AppDriver. Each test starts it, chains step
 * strings that reach Home, log in and fill a basket, then reads the screen with texts() or checks
 * ShoppingCart's static state. The step constants must be chained in order: ONE_MOMO or
 * TWO_BASKETS has to fill a basket from Home before MOMO_BASKET opens it. The basket that ONE_MOMO
 * fills is looked up by restaurant id 101. It must still be there after a payment that fails and
 * must be gone after an order is placed.
 */
package com.app.foodmandu;

import com.app.foodmandu.feature.cart.CartActivityNew;
import com.app.foodmandu.model.ShoppingCart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Baskets from two restaurants, changed and emptied; no checkout without an address; an unpaid online payment; a cash order placed, its match predicted and found in the history. */
@RunWith(StandInRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BasketCheckoutTest {

    /** Logged in, two momo dishes in one basket and a pizza in another. */
    private static final String TWO_BASKETS = "tap:Home;wait:2;tap:Later;tap:Chicken Steam Momo;wait:4;"
            + "tap:btn_add_to_cart;wait:3;tap:Veg Steam Momo;wait:2;tap:btn_add_to_cart;wait:3;back;wait:1;"
            + "tap:Margherita Pizza;wait:4;tap:btn_add_to_cart;wait:3;back;wait:1";
    /** From Home, a chicken momo into the basket, back to Home. */
    private static final String ONE_MOMO = "tap:Chicken Steam Momo;wait:4;tap:btn_add_to_cart;wait:3;back;wait:1";
    /** The Cart tab, then the momo basket with its recommendations declined. */
    private static final String MOMO_BASKET = "tap:Cart;wait:3;tap:Himalayan Momo House;wait:4;tap:Not interested;wait:1";

    @Test
    public void basketsAreListedChangedAndEmptiedWithTheirTotals() throws Exception {
        // The momo basket gets one chicken and one veg momo, and the pizza basket one pizza; the
        // final Cart step shows the list of baskets.
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN).steps(TWO_BASKETS)
                .steps("tap:Cart;wait:3");
        String baskets = app.texts();
        // The totals fit the prices that later steps reveal: pizza 650 for one item, and momo 220
        // chicken plus 180 veg, which gives 400 for two items.
        assertTrue(baskets.contains("Rs. 650.00 (1 item)"));
        assertTrue(baskets.contains("Rs. 400.00 (2 items)"));

        // Opening a basket first asks about recommendations, declined with Not interested. Tapping
        // a line opens its editor, where img_plus adds one and btn_update saves the change.
        app.steps("tap:Himalayan Momo House;wait:4;tap:Not interested;wait:1;tap:Veg Steam Momo;wait:1;"
                + "tap:img_plus;tap:btn_update;wait:3");
        // Saving an edited line keeps the user on the basket screen instead of returning to the
        // list.
        assertTrue(app.top() instanceof CartActivityNew);
        String changed = app.texts();
        // Veg goes from 1 to 2 at 180 each, which is 360, so the subtotal is 220 + 360 = 580.
        assertTrue(changed.contains("2 x\nVeg Steam Momo\nRs. 360.00"));
        assertTrue(changed.contains("Sub Total\n580.00"));

        app.steps("tap:Chicken Steam Momo;wait:1;tap:img_delete;wait:3");
        String removed = app.texts();
        assertFalse(removed.contains("Chicken Steam Momo"));
        // Only the veg line is left, so the subtotal falls from 580 to 360.
        assertTrue(removed.contains("Sub Total\n360.00"));
        // The momo basket still holds an item, so both baskets are still counted.
        assertEquals(2, ShoppingCart.getTotalCarts());

        // in the baskets list, a swipe removes the pizza basket once the question is answered
        app.steps("back;wait:2;swipe:Pizza Palace;wait:2;tap:Yes;wait:3");
        String left = app.texts();
        assertFalse(left.contains("Pizza Palace"));
        assertTrue(left.contains("Himalayan Momo House"));
        // Only the momo basket is left in the list and in ShoppingCart.
        assertEquals(1, ShoppingCart.getTotalCarts());
    }

    @Test
    public void checkoutWithoutADeliveryAddressIsRefused() throws Exception {
        // This test signs up a fresh account instead of logging in the seeded user, then presses
        // btn_continue on checkout without choosing an address.
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.SIGN_UP_AND_LOG_IN)
                .steps("tap:Home;wait:2;").steps(ONE_MOMO)
                .steps(MOMO_BASKET).steps("tap:Continue;wait:4;tap:btn_continue;wait:2");
        assertTrue(app.texts().contains("Please select a delivery address."));
    }

    @Test
    @Config(qualifiers = "w1000dp-h1400dp") // a large screen: every payment method is on the checkout screen
    public void onlinePaymentsThatAreNotPaidEndInThePaymentFailedPath() throws Exception {
        // Choosing the online method and confirming returns from its payment screen with nothing
        // paid, which shows the cancellation message.
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN)
                .steps("tap:Home;wait:2;tap:Later;").steps(ONE_MOMO)
                .steps(MOMO_BASKET).steps("tap:Continue;wait:4;tap:eSewa;tap:btn_continue;wait:4;tap:btn_confirm;wait:5");
        assertTrue(app.texts().contains("Payment Canceled By User"));
        // A payment that is not made leaves the basket in place for another try.
        assertNotNull(ShoppingCart.findByRestaurantId("101"));

        // a payment page (Fonepay) the gateway sends back unpaid
        app.steps("tap:Okay;back;wait:1;tap:Fonepay;tap:btn_continue;wait:4;tap:btn_confirm;wait:4;web;wait:2");
        assertTrue(app.texts().contains("Payment failed. Please try again."));
        assertNotNull(ShoppingCart.findByRestaurantId("101"));
    }

    @Test
    @Config(qualifiers = "w1000dp-h1400dp")
    public void anOrderScheduledForTomorrowAndPaidOnlineIsPlacedWithItsReference() throws Exception {
        // setTestPaid makes the payment screen report a paid result with this reference. The
        // finally below clears it so later tests in the same JVM do not inherit it.
        com.esewa.android.sdk.payment.ESewaPaymentActivity.setTestPaid("ESW-REF-7");
        try {
            AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN)
                    .steps("tap:Home;wait:2;tap:Later;").steps(ONE_MOMO)
                    .steps(MOMO_BASKET).steps("tap:Continue;wait:4;tap:Tomorrow;tap:12:00 PM;tap:eSewa;tap:btn_continue;wait:4;"
                            + "tap:btn_confirm;wait:5");
            assertTrue(app.texts().contains("Thank you! Your order has been placed."));
            // A placed order removes its basket, so the lookup by restaurant id returns null.
            assertEquals(null, ShoppingCart.findByRestaurantId("101"));
            // lytTrackOrder opens the placed order's detail.
            app.steps("tap:lytTrackOrder;wait:4");
            String detail = app.texts();
            assertTrue(detail.contains("#FM5005"));
            // Tomorrow is computed as now plus 86,400,000 ms (24 × 60 × 60 × 1000) and formatted
            // yyyy-MM-dd. A run on day D therefore expects D+1 followed by " 12:00", the slot
            // tapped above.
            assertTrue(detail.contains(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH)
                    .format(new java.util.Date(System.currentTimeMillis() + 86_400_000L)) + " 12:00"));
            assertTrue(detail.contains("eSewa"));
        } finally {
            com.esewa.android.sdk.payment.ESewaPaymentActivity.setTestPaid(null);
        }
    }

    @Test
    public void cashOrderIsPlacedAndShowsInTheOrderHistory() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN)
                .steps("tap:Home;wait:2;tap:Later;").steps(ONE_MOMO)
                .steps(MOMO_BASKET).steps("tap:Continue;wait:4;tap:btn_continue;wait:4;tap:btn_confirm;wait:5");
        String success = app.texts();
        assertTrue(success.contains("Thank you! Your order has been placed."));
        // The order number is the 7 characters starting at the first "#FM", which covers "#FM" and
        // four digits, e.g. "#FM5005".
        String number = success.substring(success.indexOf("#FM"), success.indexOf("#FM") + 7);
        assertEquals(null, ShoppingCart.findByRestaurantId("101"));

        // the order's answer has an event, so the success screen offers predict and win
        app.steps("tap:txtPredict;wait:3;tap:Nepal;wait:1;tap:Yes;wait:3");
        assertTrue(app.texts().contains("Your prediction has been recorded. Good luck!"));

        // Okay closes the prediction dialog and lytGoHome returns to Home. More then leads to the
        // order history.
        app.steps("tap:Okay;wait:2;tap:lytGoHome;wait:2;tap:More;wait:1;tap:lytOrderHistory;wait:4");
        String history = app.texts();
        // The history row lists the restaurant, its area, the number read above and its status,
        // each on its own line in texts().
        assertTrue(history.contains("Himalayan Momo House\nThamel, Kathmandu\n" + number + "\nPending"));

        // a pending order is cancelled with a reason
        app.steps("tap:" + number + ";wait:4;tap:btnCancelOrder;wait:1;tap:Ordered by mistake;tap:btnSubmitCancelOrder;wait:4");
        // The message writes the number without its "#", hence substring(1): "#FM5005" becomes
        // "FM5005".
        assertTrue(app.texts().contains("Order " + number.substring(1) + " has been cancelled."));
    }
}
