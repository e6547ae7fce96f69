/*
 * A read-only view of one inbox message, filled by Gson from the keys named in each
 * SerializedName. The class has no setters, so values only come from deserialization, and a key
 * absent from the answer leaves its field null. sentOn and the badge colour stay raw strings, so
 * the screen that shows them has to parse the date and the colour.
 */
package com.app.foodmandu.model;

import com.google.gson.annotations.SerializedName;

/**
 * A message of the user's inbox (user/inbox). sentOn is like "2020-01-02T03:04:05.678";
 * categoryBadgeColor a colour such as "#FF0000".
 */
public class UserNotificationDTO {

    @SerializedName("messageTitle")
    private String messageTitle;
    @SerializedName("message")
    private String message;
    @SerializedName("image")
    private String image;
    @SerializedName("category")
    private String category;
    @SerializedName("categoryBadgeColor")
    private String categoryBadgeColor;
    @SerializedName("sentOn")
    private String sentOn;
    @SerializedName("link")
    private InboxLink link;

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryBadgeColor() {
        return categoryBadgeColor;
    }

    public String getSentOn() {
        return sentOn;
    }

    public InboxLink getLink() {
        return link;
    }
}
