/*
 * Tests browsing with the AppDriver step scripts. Results are checked through screen text, the
 * list RecyclerView's adapter and view holders, the top activity's state, or the requests
 * AppServer logged. Most tests start logged out from TO_HOME. Those that log in tap Later on
 * Home's rating prompt before anything else. One test swaps the JVM's default uncaught-exception
 * handler and restores it in a finally block.
 */
package com.app.foodmandu;

import com.app.foodmandu.feature.RestaurantDetail.RestaurantDetailActivityK;
import com.app.foodmandu.feature.UniversalSearch.UniversalSearchActivity;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import standin.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Home's logging of a tapped item and a put-off rating prompt, a home category's restaurant list, its sort and open-only switch and its heart, the city-changed question, search with results and without, a closed restaurant. */
@RunWith(StandInRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseTest {

    @Test
    public void homeCategoryListsItsRestaurants() throws Exception {
        // Tapping Momo on Home opens that category's restaurant list.
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps("tap:Momo;wait:4");
        assertTrue(app.texts().contains("Himalayan Momo House"));
        // the second row is below the screen's fold: the list holds both of the category's restaurants
        assertEquals(2, ((RecyclerView) app.find("recyclerView")).getAdapter().getItemCount());
    }

    @Test
    public void homeLogsATappedItemAndARatingPromptPutOff() throws Exception {
        // After logging in, Home shows a rating prompt for an earlier order; Later puts it off
        // before the dish is tapped.
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN)
                .steps("tap:Home;wait:2;tap:Later;wait:1;tap:Chicken Steam Momo;wait:4");
        // "Later" on the prompt for order 5002 tells the server that no rating was started
        assertEquals("[{\"type\":\"feedbackPrompt\",\"promptId\":\"5002\",\"ratingInitiated\":false}]",
                AppServer.logged("feedbackPrompt").toString());
        // the tapped dish (home item 301) is logged with where it leads
        assertEquals("[{\"type\":\"action\",\"from\":\"home\",\"fromId\":\"301\",\"to\":\"Food\",\"toId\":\"101\"}]",
                AppServer.logged("action").toString());
    }

    @Test
    public void aRestaurantListSortsByNameAndKeepsOnlyOpenRestaurants() throws Exception {
        // toolbar_actionbar_text opens the sort choices and id_sort_desc_body sorts by name in
        // descending order. "Newa Bhoj Ghar" therefore comes before "Himalayan Momo House".
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME)
                .steps("tap:Momo;wait:4;tap:toolbar_actionbar_text;wait:1;tap:id_sort_desc_body;wait:3");
        RecyclerView list = (RecyclerView) app.find("recyclerView");
        assertEquals("Newa Bhoj Ghar", firstRestaurant(list));
        // the festival-closed restaurant drops out
        app.steps("tap:shPeriod;wait:3");
        // shPeriod switches the list to open restaurants only, so of the two restaurants one is
        // left.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Himalayan Momo House", firstRestaurant(list));
    }

    /**
     * Reads the name in the list's first row. findViewHolderForAdapterPosition returns null for a
     * row that is not laid out, so the caller must let the list lay out after each change.
     */
    private static String firstRestaurant(RecyclerView list) {
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_resturant_name))
                .getText().toString();
    }

    @Test
    public void theHeartInARestaurantListMarksAFavourite() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN)
                .steps("tap:Home;wait:2;tap:Later;tap:Momo;wait:4;tap:img_fav;wait:2;tap:Himalayan Momo House;wait:4");
        // the seed's user had it as a favourite: the heart took it off at the server
        assertFalse(((RestaurantDetailActivityK) app.top()).getRestaurant().isFavouriteVendor());
    }

    @Test
    public void aStartInAnotherCityAsksOnALocationChangeToSeeItsRestaurants() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME);
        // the next start finds the device in Lalitpur
        app.restart().steps(AppDriver.TO_HOME.replace("27.7172,85.324", "27.6795,85.3080"))
                .steps("tap:txvLocationDetail;wait:3;tap:Map Location;wait:2;tap:Confirm location;wait:2;tap:Continue;wait:4");
        assertTrue(app.texts().contains("You are now in Lalitpur. Do you want to see restaurants in Lalitpur?"));
    }

    @Test
    public void searchFindsRestaurantsAndFoodsAndAnswersAnEmptySearch() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME)
                .steps("tap:imgBookmark;wait:3;type:searchEditText=momo;submit:searchEditText;wait:4");
        assertTrue(app.top() instanceof UniversalSearchActivity);
        assertTrue(app.texts().contains("Himalayan Momo House"));
        // The Items tab switches the results from restaurants to dishes.
        app.steps("tap:Items;wait:4");
        String foods = app.texts();
        assertTrue(foods.contains("Chicken Steam Momo"));
        assertTrue(foods.contains("Veg Steam Momo"));

        // A query with no match shows the empty message on the Restaurants tab.
        app.steps("tap:Restaurants;wait:2;type:searchEditText=zzzz;submit:searchEditText;wait:4");
        assertTrue(app.texts().contains("No restaurants found."));
    }

    @Test
    public void typingASearchChangesTheScreenOnlyFromTheMainThread() throws Exception {
        // the search waits for a pause in typing on a timer thread; what it then shows must be set on the main thread
        java.util.List<Throwable> uncaught = new java.util.ArrayList<>();
        // The previous handler is saved so the finally can put it back. Until then, errors from
        // any thread, such as a view changed from the timer thread, are collected instead of
        // ending the run.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            new AppDriver().start().steps(AppDriver.TO_HOME)
                    .steps("tap:imgBookmark;wait:3;type:searchEditText=momo;wait:2;submit:searchEditText;wait:4");
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing against an empty list prints any collected throwable in the failure message,
        // which a bare emptiness check would not.
        assertEquals(new java.util.ArrayList<Throwable>(), uncaught);
    }

    @Test
    public void closedRestaurantShowsItsNotice() throws Exception {
        // This is the same restaurant that the open-only switch drops from the category list.
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps("tap:Newa Bhoj Ghar;wait:4");
        assertTrue(app.top() instanceof RestaurantDetailActivityK);
        assertTrue(app.texts().contains("We are closed for the festival and reopen next week."));
    }
}
