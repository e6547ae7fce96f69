/*
 * Drives the Account tab end to end through AppDriver against AppServer. It covers email login, a
 * refused password, sign-up, profile and password changes, logout, session expiry at restart,
 * social logins, password reset, delivery addresses, favourites and the More pages. Each test
 * starts from a reset server, reaches Home with TO_HOME, and then asserts on the visible fragment,
 * the stored login flags and the on-screen texts. Several tests edit AppDriver's shared scripts
 * with replace or substring, so changing those constants can shift what these tests do.
 */
package com.app.foodmandu;

import com.app.foodmandu.model.UserInfo;
import com.app.foodmandu.mvpArch.feature.account.AccountFragment;
import com.app.foodmandu.feature.login.LoginFragment;
import com.app.foodmandu.util.Util;

import androidx.fragment.app.FragmentActivity;
import android.webkit.WebView;

import com.app.foodmandu.feature.webview.WebViewActivity;
import com.app.foodmandu.mvpArch.feature.favourites.FavoritesFragment;
import com.app.foodmandu.mvpArch.feature.manageDeliveryAddress.ManageDeliveryAddressFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in from the Account tab. */
@RunWith(StandInRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountTest {

    @Test
    public void logInWithEmailStoresTheUserAndShowsTheAccount() throws Exception {
        // start() resets the server, so every test begins from the seed data whatever order the
        // tests run in.
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN);
        assertTrue(fragment(app) instanceof AccountFragment);
        assertTrue(Util.getLoginStatus());
        // The login must have stored the user, with the first stored row carrying the typed email.
        assertEquals("user@example.com", UserInfo.getAll().get(0).getEmail());
        assertTrue(app.texts().contains("Sita Sharma"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysAGuest() throws Exception {
        // Only the typed password changes, so every other step of the shared script still runs and
        // just the server's answer differs.
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN.replace("secret123", "wrong"));
        assertTrue(fragment(app) instanceof LoginFragment);
        assertFalse(Util.getLoginStatus());
        assertTrue(app.texts().contains("The user name or password is incorrect."));
    }

    @Test
    public void aNewUserSignsUpAndLogsIn() throws Exception {
        // The script is cut at its first "tap:Okay", which leaves the sign-up confirmation open so
        // its message can be checked before the rest of the script logs in.
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME)
                .steps(AppDriver.SIGN_UP_AND_LOG_IN.substring(0, AppDriver.SIGN_UP_AND_LOG_IN.indexOf("tap:Okay")));
        assertTrue(app.texts().contains("Your account has been created. Please log in with your email and password."));
        app.steps(AppDriver.SIGN_UP_AND_LOG_IN.substring(AppDriver.SIGN_UP_AND_LOG_IN.indexOf("tap:Okay")));
        assertTrue(fragment(app) instanceof AccountFragment);
        assertTrue(app.texts().contains("Hari Thapa"));
    }

    @Test
    public void aLastNameOfTwoWordsStaysWholeWhenTheProfileIsSaved() throws Exception {
        // Signs up with a two-word last name, then opens the profile and saves it unchanged; the
        // full name shown afterwards must keep both words.
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME)
                .steps(AppDriver.SIGN_UP_AND_LOG_IN.replace("lastNameEditText=Thapa", "lastNameEditText=Bahadur Thapa"))
                .steps("tap:txvProfile;wait:2;tap:btn_save;wait:3;tap:Okay;wait:1;back;wait:1");
        assertTrue(app.texts().contains("Hari Bahadur Thapa"));
    }

    @Test
    public void profileAndPasswordChangeThenLogOutAndBackIn() throws Exception {
        // The profile is saved with only the first name changed, so the shown name later combines
        // the new first name with the old last name.
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN)
                .steps("tap:txvProfile;wait:2;type:edt_first_name=Gita;tap:btn_save;wait:3");
        assertTrue(app.texts().contains("Your profile has been updated."));
        app.steps("tap:Okay;wait:1;back;wait:1;tap:txvChangePassword;wait:1;type:edtOldPassword=secret123;"
                + "type:edtNewPassword=newsecret1;type:edtConfirmPassword=newsecret1;tap:btnChange;wait:3");
        assertTrue(app.texts().contains("Your password has been changed."));

        app.steps("tap:Okay;wait:1;back;wait:1;tap:imgLogout;wait:1;tap:Yes;wait:3");
        assertTrue(fragment(app) instanceof LoginFragment);
        assertFalse(Util.getLoginStatus());
        // The Account step is dropped because logout already left the login screen open. The new
        // password must work, which proves the change reached the server.
        app.steps(AppDriver.LOG_IN.replace("tap:Account;wait:1;", "").replace("secret123", "newsecret1"));
        assertTrue(fragment(app) instanceof AccountFragment);
        assertTrue(app.texts().contains("Gita Sharma"));
    }

    @Test
    public void aStoredUserIsRefreshedAtTheNextStartAndAnExpiredLoginFallsBackToAGuest() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN);
        // restart() keeps stored data and server state, so the app starts again already logged in.
        app.restart().steps(AppDriver.TO_HOME);
        // the Inbox tab's badge counts the user's messages (App/Info's notificationCount)
        assertTrue(app.texts().contains("3\nInbox"));
        app.steps("tap:Later;tap:Account;wait:1");
        assertTrue(fragment(app) instanceof AccountFragment);

        // the server forgets its logins: the stored refresh token is refused at the next start
        standin.server.AppServer.reset();
        app.restart().steps("wait:3");
        assertTrue(app.texts().contains("Your login session has expired. Please log in again."));
        app.steps("tap:Continue;wait:5;tap:OK;tap:Account;wait:1");
        assertFalse(Util.getLoginStatus());
        assertTrue(fragment(app) instanceof LoginFragment);
    }

    @Test
    public void aCancelledGoogleSignInStaysAGuestAndFacebookLogsIn() throws Exception {
        // With no identity given, the Google button leaves the user a guest on the login screen.
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps("tap:Account;wait:1;tap:googleLoginButton;wait:2");
        assertTrue(fragment(app) instanceof LoginFragment);
        assertFalse(Util.getLoginStatus());
        // The identity is cleared in finally even if a step throws, so no later test inherits a
        // Facebook login.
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

    /**
     * Robolectric runs this test on a 1000 by 1400 dp screen configuration.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1000dp-h1400dp")
    public void anAddressIsAddedThroughTheMapPickerAndDeleted() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN)
                .steps("tap:txvManageDelivery;wait:2;tap:txt_add_more;wait:3;tap:finishButtonRectangle;wait:2;"
                        + "type:edt_address_title=Gym;type:edt_address_direction=Next to the gate;tap:btn_save;wait:3");
        assertTrue(fragment(app) instanceof ManageDeliveryAddressFragment);
        assertTrue(app.texts().contains("Next to the gate"));
        assertTrue(Util.getLoginStatus());
        // imgDelete matches the first delete icon in tree order. The assertions pin that this is
        // the seeded address while the one just added stays.
        app.steps("tap:imgDelete;wait:1;tap:Yes;wait:3");
        assertFalse(app.texts().contains("Baluwatar, Kathmandu"));
        assertTrue(app.texts().contains("Next to the gate"));
    }

    @Test
    public void removingAFavouriteTakesItOffTheList() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps(AppDriver.LOG_IN).steps("tap:txvFavorites;wait:3");
        assertTrue(app.texts().contains("Himalayan Momo House"));
        // img_fav matches the first favourite icon. Leaving Favorites and opening it again reloads
        // the list, so the removal must survive a reload and not just the tap.
        app.steps("tap:img_fav;wait:3;back;wait:1;tap:txvFavorites;wait:3");
        assertTrue(fragment(app) instanceof FavoritesFragment);
        assertFalse(app.texts().contains("Himalayan Momo House"));
    }

    @Test
    public void moreOpensItsPagesInTheWebViewAndTheCallDialog() throws Exception {
        AppDriver app = new AppDriver().start().steps(AppDriver.TO_HOME).steps("tap:More;wait:1;tap:lytTermsConditions;wait:2");
        assertTrue(app.top() instanceof WebViewActivity);
        // Robolectric's WebView loads nothing and only records the last URL, which must be the
        // build's BASE_URL_HOME followed by the page name.
        assertEquals(BuildConfig.BASE_URL_HOME + "TermsAndConditions",
                shadowOf((WebView) app.top().findViewById(R.id.webView)).getLastLoadedUrl());
        app.steps("back;wait:1;tap:imgCall;wait:1");
        assertTrue(app.texts().contains("Choose a number to call\n01-4400000\n9801000000"));
    }

    /**
     * Returns the last visible fragment in the top activity's list, or null when none shows. The
     * cast requires the top activity to be a FragmentActivity.
     */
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
