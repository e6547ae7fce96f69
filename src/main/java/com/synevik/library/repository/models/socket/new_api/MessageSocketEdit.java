/*
 * Gson fills these fields from a message-changed socket payload, and nothing sets them after
 * parsing. An absent number comes out as 0, an absent flag as false, and an absent string stays
 * null. An edit aimed at one listener nests a second MessageSocketEdit in dispatchData, and Gson
 * parses that nested object the same way.
 */
package com.synevik.library.repository.models.socket.new_api;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of message[d][u].changed. An edit that names a dispatchTarget (a listener's class
 * name) carries the edit in dispatchData and goes to that listener only.
 */
public class MessageSocketEdit {

    @SerializedName("id")
    private int id;

    @SerializedName("chat")
    private int chatId;

    @SerializedName("read")
    private boolean read;

    @SerializedName("edited")
    private boolean edited;

    @SerializedName("text")
    private String text;

    @SerializedName("markdownText")
    private String markdownText;

    @SerializedName("htmlText")
    private String htmlText;

    @SerializedName("emailText")
    private String emailText;

    @SerializedName("dispatchTarget")
    private String dispatchTarget;

    /**
     * Has the same type as the outer edit, so one edit can hold another; it is null whenever the
     * payload has no dispatchData.
     */
    @SerializedName("dispatchData")
    private MessageSocketEdit dispatchData;

    public int getId() {
        return id;
    }

    public int getChatId() {
        return chatId;
    }

    public boolean getRead() {
        return read;
    }

    public boolean getEdited() {
        return edited;
    }

    public String getText() {
        return text;
    }

    public String getMarkdownText() {
        return markdownText;
    }

    public String getHtmlText() {
        return htmlText;
    }

    public String getEmailText() {
        return emailText;
    }

    /**
     * Only the presence of dispatchTarget is checked, so dispatchData may still be null;
     * MessagesDispatcher then does nothing with it.
     */
    public boolean isForDispatcher() {
        return dispatchTarget != null;
    }

    public String getDispatchTarget() {
        return dispatchTarget;
    }

    public MessageSocketEdit getDispatchData() {
        return dispatchData;
    }
}
