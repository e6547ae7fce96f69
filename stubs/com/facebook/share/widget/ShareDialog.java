// Stand-in for the Facebook SDK's ShareDialog (com.facebook.android:facebook-share), written for this project: no
// Facebook app or share page is reachable here, so sharing shows nothing.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {

    private ShareDialog() {
    }

    /**
     * Shows nothing and ignores its arguments, unlike the SDK, which opens a share dialog for the
     * content.
     */
    public static void show(Activity activity, ShareLinkContent content) {
    }
}
