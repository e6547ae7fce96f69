package com.app.foodmandu;

import com.activeandroid.Cache;
import com.app.foodmandu.feature.bottomNav.MainActivity;
import com.app.foodmandu.feature.bottomNav.home.HomeFragment;
import com.app.foodmandu.feature.maintenanceMode.MaintenanceModeActivity;
import com.app.foodmandu.feature.splash.CustomLocationActivity;
import com.app.foodmandu.feature.splash.SplashPreferredLocationActivity;
import com.app.foodmandu.model.HomeCategoryItems;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import androidx.fragment.app.FragmentActivity;

import standin.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The start, from the launcher activity against the stand-in server. */
@RunWith(StandInRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStartTest {

    /**
     * The maintenance message stays on the server after a test, so it is cleared here so that the
     * next test starts normally.
     */
    @After
    public void serverBack() {
        AppServer.setMaintenance(null);
    }

    @Test
    public void applicationSetsUpPreferencesDatabaseAndFirebase() {
        FoodManduApplication app = (FoodManduApplication) RuntimeEnvironment.getApplication();
        assertSame(app, FoodManduApplication.getContext());
        assertNotNull(FoodManduApplication.getFirebaseAnalytics());
        assertEquals(33, Cache.openDatabase().getVersion());
    }

    /**
     * The fix comes before the permission grant, so the location is already set when the grant
     * reaches the activity. wait:5 leaves time for the guest token and the Home calls.
     */
    @Test
    public void startTakesAGuestTokenAndAFixThenShowsTheHomeLayout() throws Exception {
        AppDriver app = new AppDriver().start().steps("location:27.7172,85.324;wait:1;permission:grant;wait:5");
        assertTrue(app.top() instanceof MainActivity);
        // The first fragment of the main activity is taken as the shown tab. The Inbox test relies
        // on this to see that a guest stays on Home.
        assertTrue(((FragmentActivity) app.top()).getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        assertFalse(HomeCategoryItems.getDisplayOrderList().isEmpty());
        assertTrue(app.texts().contains("Browse by cuisine"));
    }

    @Test
    public void inboxAsksAGuestToLogIn() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps("tap:Inbox");
        assertTrue(app.texts().contains("Please log in to continue."));
        assertTrue(((FragmentActivity) app.top()).getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
    }

    @Test
    public void backOnHomeAsksBeforeLeaving() throws Exception {
        // The first back only asks. "No" keeps the activity running, and a second back followed by
        // "Yes" finishes it.
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps("back");
        assertTrue(app.texts().contains("Do you want to exit Foodmandu?"));
        app.steps("tap:No");
        assertFalse(app.top().isFinishing());
        app.steps("back;tap:Yes");
        assertTrue(app.top().isFinishing());
    }

    @Test
    public void refusedPermissionLetsTheUserPickADeliveryLocationOnTheMap() throws Exception {
        // No location step is given here. With the permission denied, "Not now" leads to the map
        // picker instead of a fix.
        AppDriver app = new AppDriver().start().steps("wait:1;permission:deny;tap:Not now;wait:2");
        assertEquals(CustomLocationActivity.class, app.top().getClass());
        app.steps("tap:Confirm location;wait:1");
        assertTrue(app.top() instanceof SplashPreferredLocationActivity);
        assertTrue(app.texts().contains("4 restaurants deliver here"));
        app.steps("tap:Continue;wait:3");
        assertTrue(app.top() instanceof MainActivity);
    }

    @Test
    public void aNewerVersionInTheStoreAsksToUpdate() throws Exception {
        AppDriver app = new AppDriver().start();
        // The store version is set once the driver has reset the server, and before the waits in
        // which the splash runs its version check.
        AppServer.releaseVersion("3.8.0", false);
        app.steps("location:27.7172,85.324;wait:1;permission:grant;wait:5");
        assertTrue(app.texts().contains("A new version update (3.8.0) for foodmandu is available.\nDo you want to update?"));
    }

    @Test
    public void aCelebrationNoticeWithoutButtonTitlesClosesWithItsCloseButton() throws Exception {
        AppDriver app = new AppDriver().start();
        AppServer.publishNotice("2", "Happy Dashain from all of us", "CELEBRATION");
        // TO_HOME is not used here because it ends with tap:OK, and this notice has no titled
        // buttons.
        app.steps("location:27.7172,85.324;wait:1;permission:grant;wait:5");
        assertTrue(app.texts().contains("Happy Dashain from all of us"));
        app.steps("tap:close_button;wait:1");
        assertFalse(app.texts().contains("Happy Dashain from all of us"));
    }

    @Test
    public void serverInMaintenanceShowsItsMessageUntilItAnswersAgain() throws Exception {
        // The message is set before start(), so the very first request from the splash already
        // meets maintenance.
        AppServer.setMaintenance("Back at noon");
        AppDriver app = new AppDriver().start().steps("wait:2");
        assertTrue(app.top() instanceof MaintenanceModeActivity);
        assertTrue(app.texts().contains("Back at noon"));
        // the server answers again: back in the app, it starts over from the splash
        AppServer.setMaintenance(null);
        // The whole TO_HOME run is needed again because the splash asks for the location and
        // permission anew.
        app.steps("reopen").steps(AppDriver.TO_HOME);
        assertTrue(app.top() instanceof MainActivity);
    }
}
