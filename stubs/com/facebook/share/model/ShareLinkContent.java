// Stand-in for the Facebook SDK's ShareLinkContent (com.facebook.android:facebook-share), written for this project:
// the stand-in ShareDialog shares nothing, so the content keeps nothing.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {

    private ShareLinkContent() {
    }

    public static final class Builder {

        /**
         * The quote is ignored, and so is the url below; the SDK's builder keeps both in the
         * content.
         */
        public Builder setQuote(String quote) {
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent();
        }
    }
}
