package com.app.foodmandu;

import com.synevik.library.chat.ChatFragment;
import com.synevik.library.core.SyneVik;
import com.synevik.library.ui.screens.main.SyneVikMainActivity;
import standin.chat.ChatServer;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Issue 14: the chat button of a logged-in user starts a support-chat session on the chat stand-in, a message is
 * sent in it and the agent's answer and typing arrive live, then the chats list opens the chat with its history.
 * One test: the chat library keeps its session in static fields, which
 * Robolectric carries from one test to the next in the same JVM.
 */
@RunWith(StandInRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {

    @Test
    public void chatButtonOpensASessionAndAMessageIsSent() throws Exception {
        ChatServer.reset();
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN)
                .steps("tap:Home;wait:2;tap:lytChatHome;wait:5");
        assertTrue(SyneVik.isInitialized());
        assertTrue(app.top() instanceof SyneVikMainActivity);
        assertTrue(((FragmentActivity) app.top()).getSupportFragmentManager().getFragments().get(0) instanceof ChatFragment);

        // job 3: the agent is seen typing, then its echo arrives over the messaging socket; the customer's typing reaches it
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

        // job 2: with the chats list on, the list shows the chat and opens it with its history
        ChatServer.setTabsOption(2);
        app.steps("type:edtMsg=;back;wait:1;tap:lytChatHome;wait:4");
        assertTrue(app.texts().contains("Asha Shrestha\njust now\nWhere is my momo?"));
        app.steps("tap:full_name;wait:3");
        assertEquals(2, app.texts().split("Where is my momo\\?", -1).length - 1);

        // job 6 (badge): a chat push shows the badge on Home's chat button
        app.steps("back;back;wait:1");
        assertNull(app.find("imgChatBadge"));
        app.steps("push:organization=support,title=Asha Shrestha,message=Are you there?;wait:1");
        assertNotNull(app.find("imgChatBadge"));

        // job 8: logging out from Account logs the chat's user out too
        assertNotNull(SyneVik.getUser());
        app.steps("tap:Account;wait:1;tap:imgLogout;wait:1;tap:Yes;wait:3");
        assertNull(SyneVik.getUser());
    }
}
