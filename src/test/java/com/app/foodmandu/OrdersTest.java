/*
 * These tests drive the app through AppDriver step scripts, which are semicolon-separated commands
 * such as tap, wait, type, turn and back. Each test starts a new AppDriver, reaches the home
 * screen and logs in, and most of them then open the order history. Assertions read the visible
 * text through app.texts() or check the activity class returned by app.top(). The rider helper
 * reads the rider's position from the map screen's Google map, so tests can tell whether the rider
 * moved.
 */
package com.app.foodmandu;

import androidx.fragment.app.FragmentActivity;

import com.app.foodmandu.feature.cart.CartActivityNew;
import com.app.foodmandu.feature.delBoyTracking.MapActivity;
import com.app.foodmandu.feature.feedback.FeedbackActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The order history of the seed's user, an order's detail, its rider on the map, a rating and a reorder. */
@RunWith(StandInRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersTest {

    /**
     * Shared by most tests: opens More and then the order history entry, with waits so each screen
     * can load before the next tap.
     */
    private static final String HISTORY = "tap:More;wait:1;tap:lytOrderHistory;wait:4";

    @Test
    public void orderDetailShowsItsRiderWhoMovesOnTheMap() throws Exception {
        // The order matters: LOG_IN runs after TO_HOME and before HISTORY, because the history
        // belongs to the logged-in user.
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN).steps(HISTORY)
                .steps("tap:#FM5003;wait:4");
        String detail = app.texts();
        assertTrue(detail.contains("Classic Smash Burger"));
        assertTrue(detail.contains("Ram Bahadur"));

        app.steps("tap:btnTrackOrder;wait:3");
        assertTrue(app.top() instanceof MapActivity);
        // The position is read as soon as the map opens; the later wait:4 gives the marker time to
        // move.
        LatLng first = rider(app);
        app.steps("wait:4");
        // Positions are compared as "lat,lng" strings, so a change in either coordinate passes;
        // each rider(app) call reads the marker again.
        assertNotEquals(first.latitude + "," + first.longitude, rider(app).latitude + "," + rider(app).longitude);
    }

    @Test
    public void ratingAnOrderFromTheHistorySendsIt() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN).steps(HISTORY)
                .steps("tap:Rate this order;wait:3");
        assertTrue(app.top() instanceof FeedbackActivity);
        app.steps("type:edt_feedback=Hot and on time;tap:btn_submit;wait:3");
        assertTrue(app.texts().contains("Thank you for rating your order."));
    }

    @Test
    public void reorderPutsThePastItemsInABasket() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN).steps(HISTORY)
                .steps("tap:#FM5001;wait:4;tap:btnReorder;wait:3;tap:Yes;wait:5");
        assertTrue(app.top() instanceof CartActivityNew);
        String basket = app.texts();
        // The expected text assumes the quantity "2 x" and the item name come out of app.texts()
        // as neighbouring texts joined by a newline.
        assertTrue(basket.contains("2 x\nChicken Steam Momo"));
    }

    @Test
    public void generalFeedbackWithoutTextIsRefused() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN)
                .steps("tap:More;wait:1;tap:Send feedback;wait:2;tap:btn_submit;wait:1");
        assertTrue(app.texts().contains("Please write your feedback."));
    }

    @Test
    public void historyBookmarksAnOrderAndFiltersByBookmarkRestaurantAndDates() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN).steps(HISTORY)
                .steps("tap:imgSecondToolItem;wait:2;tap:imgBookmark;wait:3");
        String bookmarked = app.texts();
        // With the bookmark filter on, orders FM5003 and FM5001 must show and FM5002 must be
        // hidden.
        assertTrue(bookmarked.contains("#FM5003") && bookmarked.contains("#FM5001"));
        assertFalse(bookmarked.contains("#FM5002"));

        // Tapping imgBookmark a second time is expected to leave the bookmark-only list, so the
        // restaurant and date filters that follow work on the whole history.
        app.steps("tap:imgBookmark;wait:3;tap:imgFilter;wait:3;tap:spnRestaurant;wait:1;tap:Himalayan Momo House;"
                + "tap:txvStartDate;wait:1");
        ((android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).updateDate(2024, 4, 1);
        app.steps("tap:OK;wait:1;tap:btnApply;wait:3");
        String filtered = app.texts();
        assertTrue(filtered.contains("#FM5001"));
        // With the restaurant and the start date applied together, FM5004 and FM5003 must both
        // drop out while FM5001 stays.
        assertFalse(filtered.contains("#FM5004") || filtered.contains("#FM5003"));
    }

    @Test
    public void cancellingTheRiderTipWithAReasonRemovesIt() throws Exception {
        // A reason must be picked before btnSubmit, and the Yes confirmation follows it.
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN).steps(HISTORY)
                .steps("tap:#FM5003;wait:4;tap:txvCancelTip;wait:2;tap:Rider was late;tap:btnSubmit;wait:1;tap:Yes;wait:3");
        assertTrue(app.texts().contains("The rider tip has been removed from order FM5003."));
        app.steps("tap:Okay;wait:3");
        // After the confirmation is closed, the order detail must no longer offer "Cancel tip".
        assertFalse(app.texts().contains("Cancel tip"));
    }

    @Test
    public void dialogsOnAnOrderCloseWhenTheScreenTurns() throws Exception {
        // the rider tip's cancel dialog
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN).steps(HISTORY)
                .steps("tap:#FM5003;wait:4;tap:txvCancelTip;wait:2");
        assertTrue(app.texts().contains("Rider was late"));
        // The dialog's text must be gone after the screen turns, so the dialog must not come back
        // when the activity is recreated.
        app.steps("turn;wait:2");
        assertFalse(app.texts().contains("Rider was late"));
        // a reorder whose restaurant already has a basket asks what to do with its items
        app.steps(HISTORY).steps("tap:#FM5001;wait:4;tap:btnReorder;wait:3;tap:Yes;wait:5;back;wait:2;"
                + "tap:#FM5001;wait:4;tap:btnReorder;wait:3");
        assertTrue(app.texts().contains("Items already in your basket"));
        app.steps("turn;wait:2");
        assertFalse(app.texts().contains("Items already in your basket"));
    }

    /**
     * Keeps the last SupportMapFragment among the top activity's fragments, and expects the top
     * activity to be a FragmentActivity showing one.
     */
    private static LatLng rider(AppDriver app) {
        SupportMapFragment fragment = null;
        for (Object f : ((FragmentActivity) app.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof SupportMapFragment) {
                fragment = (SupportMapFragment) f;
            }
        }
        GoogleMap[] map = new GoogleMap[1];
        // A one-element array lets the lambda store the map. The getMapAsync callback is posted to
        // the main looper, which the PAUSED looper mode does not run by itself, so idle() is
        // needed before map[0] is read.
        fragment.getMapAsync(m -> map[0] = m);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Exactly one marker is expected, the rider's, so the first marker's position is the
        // rider's.
        assertEquals(1, map[0].getMarkers().size());
        return map[0].getMarkers().get(0).getPosition();
    }
}
