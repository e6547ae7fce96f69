/*
 * Sets up the chat SDK for the current user and opens its chat screen. It shows a progress dialog,
 * then reads the stored user info, using empty strings when none exists. It builds toolbar and
 * chat-area themes into the options, and builds the SDK user with the caller's custom data.
 * Initialization runs through a callback: the progress dialog is dismissed on both success and
 * error, and only success opens the chat screen.
 */
package com.app.foodmandu.feature.bottomNav.home;

import android.content.Context;

import com.app.foodmandu.R;
import com.app.foodmandu.model.SyneVikCredentials;
import com.app.foodmandu.model.UserInfo;
import com.app.foodmandu.util.Util;
import com.synevik.library.core.Callback;
import com.synevik.library.core.SyneVik;
import com.synevik.library.core.models.user.HCUser;
import com.synevik.library.core.options.HCOptions;
import com.synevik.library.core.options.design.HCChatAreaTheme;
import com.synevik.library.core.options.design.HCMessageAreaTheme;
import com.synevik.library.core.options.design.HCPreChatTheme;
import com.synevik.library.core.options.design.HCTheme;
import com.synevik.library.core.options.design.HCToolbarAreaTheme;

import java.util.Map;

/**
 * Builds the SyneVik theme and user, then initializes the chat and opens it once initialization
 * succeeds.
 */
public class SynevikInitializerUtil {
    public static void configureSyneVikChat(Context context, SyneVikCredentials syneVikCredentials,
                                               Map<String, Object> customParamsMap) {
        Util.showProgressDialog("", context);
        UserInfo userInfo = Util.getUserInfo();
        // These empty defaults mean a user with no stored info reaches the SDK with a blank id,
        // name, email and phone.
        String userId = "";
        String userName = "";
        String userEmail = "";
        String userContact = "";
        if (userInfo != null) {
            // The numeric id becomes text because withUserId is given a String.
            userId = String.valueOf(userInfo.getUserId());
            userName = userInfo.getFullName();
            userEmail = userInfo.getEmail();
            userContact = userInfo.getPhoneNumber();
        }

        HCPreChatTheme prechatStyle = new HCPreChatTheme.Builder()
                .setBackgroundColor(R.color.black)
                .build();
        HCMessageAreaTheme messageAreaStyle = new HCMessageAreaTheme.Builder()
                .setBackgroundColor(R.color.green1)
                .build();

        // Colors are given as resource ids, taken from both the app's resources and Android's
        // built-in ones.
        HCChatAreaTheme chatAreaTheme = new HCChatAreaTheme.Builder()
                .setIncomingBubbleTextColor(R.color.colorTextPrimary)
                .setOutcomingBubbleTextColor(android.R.color.white)
                .setIncomingBubbleColor(R.color.white)
                .setOutcomingBubbleColor(R.color.colorSynevikOut)
                .setBackgroundColor(R.color.colorGreyLoc)
                .setSystemMessageColor(R.color.colorGreyLoc)
                .setTimeTextColor(R.color.colorGreyLoc)
                .setSystemMessageColor(android.R.color.background_dark)
                .setTimeTextColor(android.R.color.background_dark)
                .build();

        // Toolbar and status bar share the primary color; setStatusBarLight(true) is passed
        // alongside it.
        HCToolbarAreaTheme toolbarAreaTheme = new HCToolbarAreaTheme.Builder()
                .setBackgroundColor(R.color.primary_color)
                .setStatusBarColor(R.color.primary_color)
                .setStatusBarLight(true)
                .setOutlineColor(R.color.white)
                .setAgentsTextColor(R.color.red)
                .build();

        //create theme
        HCTheme theme = new HCTheme.Builder()
                .setToolbarAreaTheme(toolbarAreaTheme)
                .setChatAreaTheme(chatAreaTheme)
                .build();

        //create options
        HCOptions options = new HCOptions.Builder()
                .setTheme(theme)
                .build();

        //set user
        HCUser hcUser = new HCUser.Builder()
                .withUserId(userId)
                .withName(userName)
                .withEmail(userEmail)
                .withPhone(userContact)
                .withCustomData(customParamsMap)
                .build();
        // A null context returns before initialization, so neither the chat nor either callback
        // runs.
        if (context == null)
            return;
        //initialize Help Crunch
        SyneVik.initialize(syneVikCredentials.getOrganisation(), syneVikCredentials.getAppId(),
                syneVikCredentials.getSecret(), hcUser, options, new Callback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        // The spinner is dismissed before the chat screen is shown so that it does
                        // not stay on top of the chat.
                        Util.dismissProgressDialog();
                        SyneVik.showChatScreen();
                    }

                    @Override
                    public void onError(String s) {
                        super.onError(s);
                        // On error only the dialog is dismissed; the message goes to the
                        // superclass and is not shown to the user.
                        Util.dismissProgressDialog();
                    }
                });
    }
}
