/*
 * Plain data holder for one notice: id, message text, type, image path, labels for the OK and
 * action buttons, and a Link. Every field starts null and has one getter and one setter that read
 * or assign it with no checks.
 */
package com.app.foodmandu;

import com.app.foodmandu.model.Link;

public class Notice {
    private String okTitle;
    private Link link;
    private String actionTitle, imagePath, noticeId, type;
    private String noticeString;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getNoticeString() {
        return noticeString;
    }

    public void setNoticeString(String noticeString) {
        this.noticeString = noticeString;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getOkTitle() {
        return okTitle;
    }

    public void setOkTitle(String okTitle) {
        this.okTitle = okTitle;
    }

    public Link getLink() {
        return link;
    }

    /**
     * Stores the given Link reference itself, so later changes to that object show through
     * getLink.
     */
    public void setLink(Link link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
