package com.app.foodmandu;

import com.app.foodmandu.model.UserInfo;
import com.app.foodmandu.mvpArch.feature.account.AccountFragment;
import com.app.foodmandu.feature.login.LoginFragment;
import com.app.foodmandu.util.Util;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 10: logging in from the Account tab. */
@RunWith(StandInRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountTest {

    @Test
    public void logInWithEmailStoresTheUserAndShowsTheAccount() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN);
        assertTrue(fragment(app) instanceof AccountFragment);
        assertTrue(Util.getLoginStatus());
        assertEquals("user@example.com", UserInfo.getAll().get(0).getEmail());
        assertTrue(app.texts().contains("Sita Sharma"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysAGuest() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN.replace("secret123", "wrong"));
        assertTrue(fragment(app) instanceof LoginFragment);
        assertFalse(Util.getLoginStatus());
        assertTrue(app.texts().contains("The user name or password is incorrect."));
    }

    private static Object fragment(AppDriver app) {
        return ((FragmentActivity) app.top()).getSupportFragmentManager().getFragments().get(0);
    }
}
