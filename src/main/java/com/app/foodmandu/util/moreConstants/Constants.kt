package com.app.foodmandu.util.moreConstants

object Constants {

    /**
     * Mutable, so a change affects every later reader.
     */
    var RX_CLICK_DELAY: Long = 1000L

    var FACEBOOK_URI = "com.facebook.katana"
    var YOUTUBE_URI = "com.google.android.youtube"
    var TWITTER_URI = "https://twitter.com/#!/sampleeats"
    var INSTAGRAM_URI = "com.instagram.android"
    var INSTAGRAM_URL = "com.instagram.android"
    /**
     * Starts with a space so it can be appended straight after other text.
     */
    var FOODMANDU_COPYRIGHT = " \u00a9 Sample Eats Pvt.Ltd"
    var EKBANA_URI = "http://appstudio.example"

    var VERSION = "version"
    var CHANGE_PASSWORD = "Change Password"

}
