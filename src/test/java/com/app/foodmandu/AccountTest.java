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

    @Test
    public void aNewUserSignsUpAndLogsIn() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME)
                .steps(AppDriver.SIGN_UP_AND_LOG_IN.substring(0, AppDriver.SIGN_UP_AND_LOG_IN.indexOf("tap:Okay")));
        assertTrue(app.texts().contains("Your account has been created. Please log in with your email and password."));
        app.steps(AppDriver.SIGN_UP_AND_LOG_IN.substring(AppDriver.SIGN_UP_AND_LOG_IN.indexOf("tap:Okay")));
        assertTrue(fragment(app) instanceof AccountFragment);
        assertTrue(app.texts().contains("Hari Thapa"));
    }

    @Test
    public void profileAndPasswordChangeThenLogOutAndBackIn() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN)
                .steps("tap:txvProfile;wait:2;type:edt_first_name=Gita;tap:btn_save;wait:3");
        assertTrue(app.texts().contains("Your profile has been updated."));
        app.steps("tap:Okay;wait:1;back;wait:1;tap:txvChangePassword;wait:1;type:edtOldPassword=secret123;"
                + "type:edtNewPassword=newsecret1;type:edtConfirmPassword=newsecret1;tap:btnChange;wait:3");
        assertTrue(app.texts().contains("Your password has been changed."));

        app.steps("tap:Okay;wait:1;back;wait:1;tap:imgLogout;wait:1;tap:Yes;wait:3");
        assertTrue(fragment(app) instanceof LoginFragment);
        assertFalse(Util.getLoginStatus());
        app.steps(AppDriver.LOG_IN.replace("tap:Account;wait:1;", "").replace("secret123", "newsecret1"));
        assertTrue(fragment(app) instanceof AccountFragment);
        assertTrue(app.texts().contains("Gita Sharma"));
    }

    @Test
    public void aCancelledGoogleSignInStaysAGuestAndFacebookLogsIn() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps("tap:Account;wait:1;tap:googleLoginButton;wait:2");
        assertTrue(fragment(app) instanceof LoginFragment);
        assertFalse(Util.getLoginStatus());
        com.facebook.login.LoginManager.setTestIdentity("fb-token", "fb-77", "Maya Gurung", "maya@example.com");
        try {
            app.steps("tap:btnFacebookLoginCus;wait:4");
        } finally {
            com.facebook.login.LoginManager.setTestIdentity(null, null, null, null);
        }
        assertTrue(fragment(app) instanceof AccountFragment);
        assertTrue(Util.getSocialLoginStatus());
        assertTrue(app.texts().contains("Maya Gurung"));
    }

    @Test
    public void forgotPasswordSendsTheResetLink() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps("tap:Account;wait:1;tap:forgotPasswordTextView;"
                + "wait:1;type:edtEmail=user@example.com;tap:submitEmailTextView;wait:3");
        assertTrue(app.texts().contains("A password reset link has been sent to user@example.com."));
    }

    private static Object fragment(AppDriver app) {
        Object shown = null;
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) app.top()).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown = f;
            }
        }
        return shown;
    }
}
