/*
 * Gson model of a chat message, plus predicates that classify it by sender, kind and broadcast.
 * Sender and kind are compared as exact strings, and the broadcast checks read NBroadcast's type
 * and sendingType codes. Three fields have no key of their own and are set afterwards through
 * their setters. The broadcast also has a setter, so it can be replaced after parsing.
 */
package com.synevik.library.repository.models.remote.messages;

import com.google.gson.annotations.SerializedName;
import com.synevik.library.repository.models.time.TimeData;

/**
 * A chat message from the REST API and the message socket events. techData, file and attachments
 * are filled by NMessageItemDeserializer (the server may send them as empty arrays), so their
 * fields carry other names than the wire keys.
 */
public class NMessage {

    @SerializedName("id")
    private int id;

    /** Client-side id given when the message was sent. */
    @SerializedName("cid")
    private String cid;

    @SerializedName("chat")
    private int chat;

    /**
     * Stays 0 when the key is absent, and isBroadcastChatMessage treats 0 as unset.
     */
    @SerializedName("broadcastChat")
    private int broadcastChat;

    /** "customer", "agent" or "tech". */
    @SerializedName("from")
    private String from;

    /**
     * Boxed, so a message without an agent holds null here.
     */
    @SerializedName("agent")
    private Integer agent;

    /** "message", "email" or "kb" (knowledge-base article). */
    @SerializedName("type")
    private String type;

    @SerializedName("text")
    private String text;

    @SerializedName("markdownText")
    private String markdownText;

    @SerializedName("htmlText")
    private String htmlText;

    @SerializedName("emailText")
    private String emailText;

    @SerializedName("subject")
    private String subject;

    /**
     * Starts as an empty TimeData, so getCreatedAt is non-null when the key is missing.
     */
    @SerializedName("createdAt")
    private TimeData createdAt = new TimeData();

    /**
     * read and edited stay false when their keys are absent.
     */
    @SerializedName("read")
    private boolean read;

    @SerializedName("edited")
    private boolean edited;

    /**
     * A message counts as visible to customers unless the answer sets this to false.
     */
    @SerializedName("accessibleByCustomers")
    private boolean accessibleByCustomers = true;

    @SerializedName("resentIfUnseen")
    private boolean resentIfUnseen;

    @SerializedName("broadcast")
    private NBroadcast broadcast;

    private NTechData techDataInfo;

    private NFile fileData;

    private NMessageAttachment attachmentsData;

    public int getId() {
        return id;
    }

    public String getCid() {
        return cid;
    }

    public int getChat() {
        return chat;
    }

    public int getBroadcastChat() {
        return broadcastChat;
    }

    public String getFrom() {
        return from;
    }

    public Integer getAgent() {
        return agent;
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

    public String getSubject() {
        return subject;
    }

    public TimeData getCreatedAt() {
        return createdAt;
    }

    public boolean getRead() {
        return read;
    }

    public boolean getEdited() {
        return edited;
    }

    public boolean getAccessibleByCustomers() {
        return accessibleByCustomers;
    }

    public NBroadcast getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(NBroadcast broadcast) {
        this.broadcast = broadcast;
    }

    public NTechData getTechDataInfo() {
        return techDataInfo;
    }

    public void setTechDataInfo(NTechData techDataInfo) {
        this.techDataInfo = techDataInfo;
    }

    public NFile getFileData() {
        return fileData;
    }

    public void setFileData(NFile fileData) {
        this.fileData = fileData;
    }

    public NMessageAttachment getAttachmentsData() {
        return attachmentsData;
    }

    public void setAttachmentsData(NMessageAttachment attachmentsData) {
        this.attachmentsData = attachmentsData;
    }

    /**
     * These four checks call equals on the literal, so a null from or type gives false instead of
     * an exception. The match is case-sensitive.
     */
    public boolean isTechMessage() {
        return "tech".equals(from);
    }

    public boolean isMessageFromAgent() {
        return "agent".equals(from);
    }

    public boolean isEmailMessage() {
        return "email".equals(type);
    }

    public boolean isKnowledgeBaseMessage() {
        return "kb".equals(type);
    }

    /** A message of a broadcast chat has no regular chat id. */
    public boolean isBroadcastChatMessage() {
        // For example, chat 0 with broadcastChat 12 is true, while chat 7 with broadcastChat 12 is
        // false, and so is chat 0 with broadcastChat 0.
        return chat == 0 && broadcastChat != 0;
    }

    /**
     * True for any broadcast, whatever its type or sendingType. The narrower checks below also
     * require a matching type code.
     */
    public boolean isBroadcastMessage() {
        return broadcast != null;
    }

    /**
     * A broadcast whose type is 0, as when its key is missing, matches none of the type checks.
     */
    public boolean isTriggerMessage() {
        return broadcast != null && broadcast.getType() == NBroadcast.TYPE_AUTO;
    }

    public boolean isTargetedAutoMessage() {
        return broadcast != null && broadcast.getType() == NBroadcast.TYPE_TARGETED;
    }

    /**
     * A manual broadcast must also name its channel. One with any other sendingType, such as 0
     * when the key is absent, passes neither manual check.
     */
    public boolean isChatManualMessage() {
        return broadcast != null && broadcast.getType() == NBroadcast.TYPE_MANUAL
                && broadcast.getSendingType() == NBroadcast.SENDING_CHAT;
    }

    public boolean isEmailManualMessage() {
        return broadcast != null && broadcast.getType() == NBroadcast.TYPE_MANUAL
                && broadcast.getSendingType() == NBroadcast.SENDING_EMAIL;
    }

    public boolean isResentIfUnseen() {
        return resentIfUnseen;
    }
}
