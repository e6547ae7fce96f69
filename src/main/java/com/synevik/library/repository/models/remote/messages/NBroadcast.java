/*
 * Gson model of the broadcast a message belongs to. Its int codes for kind and channel are
 * compared against the constants here by NMessage.
 */
package com.synevik.library.repository.models.remote.messages;

import com.google.gson.annotations.SerializedName;

/**
 * The broadcast (auto or manual outreach) a message belongs to. type: 1 auto (trigger),
 * 2 targeted auto, 3 manual; sendingType: 1 chat, 2 email.
 */
public class NBroadcast {

    public static final int TYPE_AUTO = 1;
    public static final int TYPE_TARGETED = 2;
    public static final int TYPE_MANUAL = 3;
    public static final int SENDING_CHAT = 1;
    public static final int SENDING_EMAIL = 2;

    @SerializedName("id")
    private int id;

    @SerializedName("type")
    private int type;

    @SerializedName("sendingType")
    private int sendingType;

    /**
     * Absent keys leave all four ints at 0, which matches no constant.
     */
    @SerializedName("chat")
    private int chat;

    /**
     * Gson builds instances through this empty constructor. The four-argument constructor sets
     * every field directly.
     */
    public NBroadcast() {
    }

    public NBroadcast(int id, int type, int sendingType, int chat) {
        this.id = id;
        this.type = type;
        this.sendingType = sendingType;
        this.chat = chat;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getSendingType() {
        return sendingType;
    }

    public int getChat() {
        return chat;
    }
}
