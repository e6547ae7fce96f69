package com.app.foodmandu;

import com.app.foodmandu.feature.RestaurantDetail.RestaurantDetailActivityK;
import com.app.foodmandu.feature.offersOnShake.OffersOnDeviceShakeActivity;
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.OrderHistoryDetailAcivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertTrue;

/** Issue 12: the inbox of a logged-in user and a message's link, an order's push, the shake banner's offer. */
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
        app.steps("tap:Pizza Palace is open late;wait:4");
        assertTrue(app.top() instanceof RestaurantDetailActivityK);
        assertTrue(app.texts().contains("Pizza Palace"));
    }

    @Test
    public void anOrderPushOpensTheOrderFromItsNotification() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN)
                .steps("push:targetView=Order,targetId=5003,title=On the way,message=Your rider is on the way;wait:2;"
                        + "notification;wait:4");
        assertTrue(app.top() instanceof OrderHistoryDetailAcivity);
        assertTrue(app.texts().contains("#FM5003"));
    }

    @Test
    public void shakeBannerOpensTheOfferAndAShakeShowsTheResult() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN)
                .steps("tap:Home;wait:2;tap:Later;tap:lottieAnimationView;wait:3");
        assertTrue(app.top() instanceof OffersOnDeviceShakeActivity);
        app.steps("shake;wait:6");
        // the shake plays the animation and claims the prize; its end shows the result dialog (the prize when the
        // claim has answered by then)
        assertTrue(app.texts().contains("Okay"));
    }
}
