package com.app.foodmandu;

import com.synevik.library.chat.ChatFragment;
import com.synevik.library.core.SyneVik;
import com.synevik.library.ui.screens.main.SyneVikMainActivity;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertTrue;

/**
 * Issue 14: the chat button of a logged-in user starts a support-chat session on the chat stand-in, and a message
 * is sent in it. One test: the chat library keeps its session in static fields, which
 * Robolectric carries from one test to the next in the same JVM.
 */
@RunWith(StandInRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {

    @Test
    public void chatButtonOpensASessionAndAMessageIsSent() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN)
                .steps("tap:Home;wait:2;tap:lytChatHome;wait:5");
        assertTrue(SyneVik.isInitialized());
        assertTrue(app.top() instanceof SyneVikMainActivity);
        assertTrue(((FragmentActivity) app.top()).getSupportFragmentManager().getFragments().get(0) instanceof ChatFragment);

        app.steps("type:edtMsg=Where is my momo?;tap:btnSendIcon;wait:6");
        assertTrue(app.texts().contains("Where is my momo?"));
    }
}
