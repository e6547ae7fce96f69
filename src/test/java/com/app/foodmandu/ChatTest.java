package com.app.foodmandu;

import com.synevik.library.chat.ChatFragment;
import com.synevik.library.core.HcMessageSenderService;
import com.synevik.library.core.SyneVik;
import com.synevik.library.ui.screens.main.SyneVikMainActivity;
import standin.chat.ChatServer;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RatingBar;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat button of a logged-in user starts a support-chat session on the chat stand-in, a message is
 * sent in it and the agent's answer and typing arrive live, then the chats list opens the chat with its
 * history and a photo is sent in it.
 * One test for the session: the chat library keeps it in static fields, which
 * Robolectric carries from one test to the next in the same JVM.
 */
@RunWith(StandInRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {

    @Test
    public void chatButtonOpensASessionAndAMessageIsSent() throws Exception {
        ChatServer.reset();
        ChatServer.setPreChatEnabled(true);
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN)
                .steps("tap:Home;wait:2;tap:lytChatHome;wait:5");
        assertTrue(SyneVik.isInitialized());
        assertTrue(app.top() instanceof SyneVikMainActivity);
        assertTrue(((FragmentActivity) app.top()).getSupportFragmentManager().getFragments().get(0) instanceof ChatFragment);

        // the first message waits for the pre-chat form, which refuses to go on without its required department
        app.steps("type:edtMsg=Hello there;tap:btnSendIcon;wait:1;tap:Continue;wait:1");
        assertNotNull(app.find("pre_chat_form"));
        app.steps("tap:Department;wait:2;tap:Payments and refunds;tap:Continue;wait:3");
        assertNull(app.find("pre_chat_form"));
        assertEquals(2, app.texts().split("Hello there", -1).length - 1);

        // the agent is seen typing, then its echo arrives over the messaging socket; the customer's typing reaches it
        app.steps("type:edtMsg=Where is my momo?;tap:btnSendIcon");
        boolean typing = false;
        for (int i = 0; i < 20 && !typing; i++, app.settle(100)) {
            typing = app.texts().contains("Asha is typing");
        }
        assertTrue(typing);
        app.steps("wait:4");
        assertEquals(2, app.texts().split("Where is my momo\\?", -1).length - 1);
        app.steps("type:edtMsg=Thanks;wait:1");
        assertEquals("Thanks", ChatServer.typedIn(501));

        // with the chats list on, the list shows the chat and opens it with its history
        ChatServer.setTabsOption(2);
        app.steps("type:edtMsg=;back;wait:1;tap:lytChatHome;wait:4");
        assertTrue(app.texts().contains("Asha Shrestha\njust now\nWhere is my momo?"));
        app.steps("tap:full_name;wait:3");
        assertEquals(2, app.texts().split("Where is my momo\\?", -1).length - 1);

        // a photo on the device is picked (storage access asked for and granted) and sent: the server keeps
        // its bytes and the chat shows it
        File photo = new File(Environment.getExternalStorageDirectory(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        app.steps("tap:buttonAttachments;wait:1;permission:grant;wait:2;tap:iv_photo;wait:4");
        assertArrayEquals(Files.readAllBytes(photo.toPath()), ChatServer.uploaded("receipt.png"));
        assertNotNull(app.find("hc_image"));

        // the chat's toolbar menu ends the chat
        app.steps("tap:action_more;wait:1;tap:End chat;wait:2");
        assertTrue(app.texts().contains("ended the chat"));

        // the ended chat asks for a rating; the stars picked are kept on the chat at the service
        assertNotNull(app.find("How was your chat?"));
        app.steps("tap:\u2605\u2605\u2605\u2605;wait:2");
        assertEquals(Integer.valueOf(4), ChatServer.ratingOf(501));

        // a chat push shows the badge on Home's chat button
        app.steps("back;back;wait:1");
        assertNull(app.find("imgChatBadge"));
        app.steps("push:organization=support,title=Asha Shrestha,message=Are you there?;wait:1");
        assertNotNull(app.find("imgChatBadge"));

        // with the knowledge base on, a category shows its sections and articles, an article opens and its
        // stars are kept in the rating history; search finds articles
        ChatServer.setTabsOption(3);
        app.steps("tap:lytChatHome;wait:3;tap:Orders;wait:2");
        assertTrue(app.texts().contains("Tracking\nWhere is my rider?"));
        app.steps("tap:Where is my rider?;wait:3");
        assertTrue(app.texts().contains("Where is my rider?\n2024-04-11 16:40:00"));
        RatingBar stars = (RatingBar) ((ViewGroup) app.find("ratingView")).getChildAt(0);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, stars.getWidth() - 1, stars.getHeight() / 2f, 0));
        }
        app.steps("wait:2;back;wait:1;tap:Where is my rider?;wait:3");
        assertEquals(5, (int) ((RatingBar) ((ViewGroup) app.find("ratingView")).getChildAt(0)).getRating());
        app.steps("back;back;wait:1;type:text=refund;wait:2");
        assertTrue(app.texts().contains("When will I get my refund?"));
        app.steps("back;back;back;wait:1");

        // logging out from Account logs the chat's user out too and closes its messaging socket
        assertNotNull(SyneVik.getUser());
        assertTrue(ChatServer.messagingConnections() > 0);
        app.steps("tap:Account;wait:1;tap:imgLogout;wait:1;tap:Yes;wait:3");
        assertNull(SyneVik.getUser());
        assertEquals(0, ChatServer.messagingConnections());
    }

    /** The system restarts the sticky reply service without an intent: it has nothing to send and stops. */
    @Test
    public void theReplyServiceRestartedWithoutAnIntentStopsItself() {
        HcMessageSenderService service = Robolectric.buildService(HcMessageSenderService.class).create().get();
        service.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
