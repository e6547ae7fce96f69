/*
 * Tests entry points other than Home's lists: the inbox, order pushes and their notification, the
 * shake offer, the AR coupon and the live video. Each test drives AppDriver from TO_HOME and
 * checks the top activity's class and the screen text. A push step carries comma-separated
 * key=value fields, and the notification step after it opens what the push posted.
 */
package com.app.foodmandu;

import com.app.foodmandu.feature.RestaurantDetail.RestaurantDetailActivityK;
import com.app.foodmandu.feature.augmentedReality.ArActivity;
import com.app.foodmandu.feature.bottomNav.MainActivity;
import com.app.foodmandu.feature.offersOnShake.OffersOnDeviceShakeActivity;
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.OrderHistoryDetailAcivity;
import com.app.foodmandu.feature.videoPlayer.VideoPlayerActivity;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.viro.core.Node;
import com.viro.core.ViroView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The inbox of a logged-in user and a message's link, an order's push, the shake banner's offer, the AR coupon, the live video. */
@RunWith(StandInRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InboxShakeTest {

    @Test
    public void inboxListsTheMessagesAndALinkOpensItsRestaurant() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN).steps("tap:Inbox;wait:3");
        String inbox = app.texts();
        assertTrue(inbox.contains("Your order was delivered"));
        assertTrue(inbox.contains("Pizza Palace is open late"));
        // Tapping the message follows its link to the restaurant it names.
        app.steps("tap:Pizza Palace is open late;wait:4");
        assertTrue(app.top() instanceof RestaurantDetailActivityK);
        assertTrue(app.texts().contains("Pizza Palace"));
    }

    @Test
    public void anOrderPushOpensTheOrderFromItsNotification() throws Exception {
        // With targetView Order and targetId 5003, the notification opens that order's detail,
        // which shows #FM5003.
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN)
                .steps("push:targetView=Order,targetId=5003,title=On the way,message=Your rider is on the way;wait:2;"
                        + "notification;wait:4");
        assertTrue(app.top() instanceof OrderHistoryDetailAcivity);
        assertTrue(app.texts().contains("#FM5003"));
    }

    @Test
    public void anOrderPushTappedAfterLoggingOutAsksToLogInAndThenShowsTheOrder() throws Exception {
        // The user logs out between the push and the tap, so the tap asks for a login first; after
        // logging in, the order is shown.
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN)
                .steps("push:targetView=Order,targetId=5003,title=On the way,message=Your rider is on the way;wait:2;"
                        + "tap:imgLogout;wait:1;tap:Yes;wait:3;notification;wait:4;"
                        + "type:emailEditText=user@example.com;type:passwordEditText=secret123;tap:loginButton;wait:5");
        assertTrue(app.top() instanceof OrderHistoryDetailAcivity);
        assertTrue(app.texts().contains("#FM5003"));
    }

    @Test
    public void aPushForAScreenTheAppDoesNotKnowOpensTheApp() throws Exception {
        // An unknown targetView falls back to the main screen.
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME)
                .steps("push:targetView=Offer,title=Half price,message=Half price momo today;wait:2;notification;wait:3");
        assertTrue(app.top() instanceof MainActivity);
    }

    @Test
    public void shakeBannerOpensTheOfferAndAShakeShowsTheResult() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN)
                .steps("tap:Home;wait:2;tap:Later;tap:lottieAnimationView;wait:3");
        assertTrue(app.top() instanceof OffersOnDeviceShakeActivity);
        app.steps("shake");
        // the shake plays the animation (once its composition has loaded in the background) and claims the prize;
        // the animation's end shows the result dialog (the prize when the claim has answered by then)
        for (int i = 0; i < 60 && !app.texts().contains("Okay"); i++) {
            app.settle(500);
        }
        assertTrue(app.texts().contains("Okay"));
    }

    @Test
    public void arCouponCaughtInTheSceneIsClaimedAtTheRestaurant() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN)
                // the user stands next to Pizza Palace, in the coupon's radius
                .steps("tap:Home;wait:2;tap:Later;location:27.6796,85.3081;tap:Margherita Pizza;wait:4;tap:btn_cancel;tap:imgRestaurantAR;wait:2;"
                        + "permission:grant;wait:2");
        assertTrue(app.top() instanceof ArActivity);
        // the user taps the coupon floating in the scene
        ViroView scene = (ViroView) ((android.view.ViewGroup) app.top().findViewById(android.R.id.content)).getChildAt(0);
        Node coupon = scene.getScene().getRootNode().getChildNodes().get(0);
        // Calls the node's click listener directly, with source 0 and no location, as a tap in the
        // scene would.
        coupon.getClickListener().onClick(0, coupon, null);
        app.steps("wait:4");
        assertTrue(app.top() instanceof RestaurantDetailActivityK);
        assertTrue(app.texts().contains("Coupon ARPIZZA20 has been added to your account: Pizza Palace 20% off."));
    }

    @Test
    public void liveVideoStartedByItsIntentLoadsThatVideo() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME);
        // open starts the video screen straight from an intent; the extra names the video to load.
        app.open(new android.content.Intent(app.top(), VideoPlayerActivity.class)
                .putExtra("INTENT_LIVE_CONCERT", "standin-concert-2021"));
        YouTubePlayerFragment player = (YouTubePlayerFragment) app.top().getFragmentManager()
                .findFragmentById(R.id.youtubeFragment);
        // The player must have loaded exactly the id passed in the extra.
        assertEquals("standin-concert-2021", player.getLoadedVideoId());
    }
}
