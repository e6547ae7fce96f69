/*
 * Exercises one restaurant page reached from Home by OPEN_RESTAURANT: category jumps, menu search,
 * favourites, sharing, calling, the website and the location map. Each test runs step strings
 * through AppDriver, then reads views, recorded intents, activity extras or map markers straight
 * from the top activity.
 */
package com.app.foodmandu;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.foodmandu.feature.RestaurantDetail.RestaurantDetailActivityK;
import com.app.foodmandu.feature.RestaurantDetail.RestaurantDetailSearchActivity;
import com.app.foodmandu.feature.RestaurantDetail.map.RestaurantLocationActivity;
import com.app.foodmandu.feature.webview.WebViewActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A restaurant's category sheet, search in the menu, favourites, share, call, website and map. */
@RunWith(StandInRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RestaurantTest {

    /** From Home, the first featured restaurant: Himalayan Momo House. */
    private static final String OPEN_RESTAURANT = "tap:id_resname;wait:4";

    @Test
    public void categorySheetJumpsToTheChosenCategory() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(OPEN_RESTAURANT).steps("tap:fabCategory;wait:1");
        RecyclerView sheet = app.top().findViewById(R.id.rrVCategory);
        // Two rows are expected, one per category; the second one is tapped below.
        assertEquals(2, sheet.getChildCount());
        // the sheet's second row: Soups and Drinks (the tabs carry the same names, so the row is tapped itself)
        sheet.getChildAt(1).findViewById(R.id.txvCategory).performClick();
        app.steps("wait:2");
        // After the jump the bottom sheet must be hidden, and the pager's current page title must
        // equal the name on the tapped row.
        assertFalse(app.top().findViewById(R.id.lytBottomCategory).isShown());
        ViewPager pager = app.top().findViewById(R.id.viewPager);
        assertEquals("Soups and Drinks", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    @Test
    public void searchInTheMenuFindsTheDish() throws Exception {
        // Typing jhol must keep the matching dishes in RestaurantDetailSearchActivity and drop
        // others, such as Veg Steam Momo.
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(OPEN_RESTAURANT)
                .steps("tap:imgRestaurantSearchCircle;wait:2;type:searchEditText=jhol;wait:2");
        assertTrue(app.top() instanceof RestaurantDetailSearchActivity);
        String texts = app.texts();
        assertTrue(texts.contains("Buff Jhol Momo"));
        assertFalse(texts.contains("Veg Steam Momo"));
    }

    @Test
    public void favouritesShareCallAndWebsite() throws Exception {
        // imgFav toggles the restaurant's favourite; then a dish is opened, favourited with
        // img_fav and left with btn_cancel before imgShare is tapped.
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN)
                .steps("tap:Home;wait:2;tap:Later").steps(OPEN_RESTAURANT)
                .steps("tap:imgFav;wait:2;tap:Veg Steam Momo;wait:2;tap:img_fav;wait:2;tap:btn_cancel;wait:1;tap:imgShare");
        // getNextStartedActivity removes and returns the earliest recorded start, so the share
        // chooser must be the first start still queued.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT, and that intent's text is
        // the restaurant's page address.
        assertEquals("https://app.example/vendors/101",
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        // permission:grant answers the call-permission request, after which a confirmation must be
        // shown before any call is made.
        app.steps("tap:imgCall;permission:grant;wait:1");
        assertTrue(app.texts().contains("Do you want to make this call?"));
        // No declines the call; imgWebsite must then open WebViewActivity with the same address in
        // its intent_url extra.
        app.steps("tap:No;tap:imgWebsite;wait:1");
        assertTrue(app.top() instanceof WebViewActivity);
        assertEquals("https://app.example/vendors/101", app.top().getIntent().getStringExtra("intent_url"));
        // opened again: the seed's favourite restaurant is one no more, and Veg Steam Momo is on the
        // My Favourites page (the first page, before the Momo page and its description)
        app.steps("back;wait:1;back;wait:1").steps(OPEN_RESTAURANT);
        // Read from the reopened activity, so the flag shows what the earlier imgFav tap left
        // behind.
        assertFalse(((RestaurantDetailActivityK) app.top()).getRestaurant().isFavouriteVendor());
        String texts = app.texts();
        // Cutting the texts between the My Favourites heading and the description limits the check
        // to that page; if either text is missing, indexOf gives -1 and substring throws.
        assertTrue(texts.substring(texts.indexOf("My Favourites"), texts.indexOf("Our signature dumplings")).contains("Veg Steam Momo"));
    }

    @Test
    public void restaurantLocationShowsItsMarker() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(OPEN_RESTAURANT).steps("tap:imgLocation;wait:1");
        assertTrue(app.top() instanceof RestaurantLocationActivity);
        GoogleMap[] map = new GoogleMap[1];
        // Every SupportMapFragment is asked for its map; if there are several, whichever callback
        // runs last fills map[0].
        for (Object f : ((FragmentActivity) app.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof SupportMapFragment) {
                ((SupportMapFragment) f).getMapAsync(m -> map[0] = m);
            }
        }
        // The wait lets the posted map callback run under the paused looper, which must happen
        // before map[0] is read.
        app.steps("wait:1");
        Marker marker = map[0].getMarkers().get(0);
        assertEquals("Himalayan Momo House", marker.getTitle());
        assertEquals(27.7154, marker.getPosition().latitude, 1e-6);
        assertEquals(85.3123, marker.getPosition().longitude, 1e-6);
    }
}
