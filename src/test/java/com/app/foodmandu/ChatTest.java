package com.app.foodmandu;

import com.synevik.library.chat.ChatFragment;
import com.synevik.library.core.SyneVik;
import com.synevik.library.ui.screens.main.SyneVikMainActivity;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertTrue;

/** Issue 14: the chat button of a logged-in user starts a support-chat session on the chat stand-in. */
@RunWith(StandInRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatTest {

    @Test
    public void chatButtonAuthorisesAndOpensTheChatScreen() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN)
                .steps("tap:Home;wait:2;tap:lytChatHome;wait:5");
        assertTrue(SyneVik.isInitialized());
        assertTrue(app.top() instanceof SyneVikMainActivity);
        assertTrue(((FragmentActivity) app.top()).getSupportFragmentManager().getFragments().get(0) instanceof ChatFragment);
    }
}
