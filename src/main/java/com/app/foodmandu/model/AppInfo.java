/*
 * Keeps the App/Info values as rows of the AppInfo table through ActiveAndroid. getAll reads them
 * and deleteAll clears them. Column names come from the field names, so renaming a field changes
 * the stored column. The contacts list has no @Column, so it is held only in memory on the
 * instance that received it. getForceUpdate turns the stored text into a boolean.
 */
package com.app.foodmandu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * App/Info: latest version, social links and the unread inbox count. One row is kept.
 */
@Table(name = "AppInfo")
public class AppInfo extends Model {

    @Column
    String copyright;
    @Column
    String version;
    @Column
    int notificationCount;
    /**
     * facebook_url is the first of several link fields. Each is stored as plain text, as received.
     */
    @Column
    String facebook_url;
    @Column
    String website_url;
    @Column
    String youtube_url;
    @Column
    String twitter_url;
    @Column
    String instragram_url;
    @Column
    boolean showChatWindow;
    /**
     * "true" when the update to version is mandatory.
     */
    @Column
    String forceUpdate;

    List<AppContacts> contacts;

    public AppInfo() {
    }

    /**
     * Returns every stored row. More than one can exist if a row is saved without calling
     * deleteAll first.
     */
    public static List<AppInfo> getAll() {
        return new Select().from(AppInfo.class).execute();
    }

    public static void deleteAll() {
        new Delete().from(AppInfo.class).execute();
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    public String getFacebook_url() {
        return facebook_url;
    }

    public void setFacebook_url(String facebook_url) {
        this.facebook_url = facebook_url;
    }

    public void setWebsite_url(String website_url) {
        this.website_url = website_url;
    }

    public String getYoutube_url() {
        return youtube_url;
    }

    public void setYoutube_url(String youtube_url) {
        this.youtube_url = youtube_url;
    }

    public String getTwitter_url() {
        return twitter_url;
    }

    public void setTwitter_url(String twitter_url) {
        this.twitter_url = twitter_url;
    }

    public String getInstragram_url() {
        return instragram_url;
    }

    public void setInstragram_url(String instragram_url) {
        this.instragram_url = instragram_url;
    }

    public boolean isShowChatWindow() {
        return showChatWindow;
    }

    public void setShowChatWindow(boolean showChatWindow) {
        this.showChatWindow = showChatWindow;
    }

    /**
     * Only the exact lowercase text "true" gives true. "True", "1" or null all give false.
     */
    public boolean getForceUpdate() {
        return "true".equals(forceUpdate);
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setContacts(List<AppContacts> contacts) {
        this.contacts = contacts;
    }
}
