/*
 * Reads a chat push's FCM data map into typed fields, with defaults for missing or malformed
 * values, and makes the result Parcelable so it can travel inside an Intent. Parsing happens only
 * in the data-map constructor. The parcel constructor and writeToParcel just copy fields, so they
 * must list them in the same order and with the same types; otherwise every later field is read
 * shifted.
 */
package com.synevik.library.repository.models.push

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.messaging.RemoteMessage

/**
 * A chat push as sent in the FCM data of a chat notification, carried to NotificationReceiver
 * as an intent extra.
 */
class HCPushDataModel(
    val notificationId: Int,
    val text: String?,
    val attachmentType: String?,
    val authorName: String?,
    val avatarUrl: String?,
    val colorHex: String,
    val unreadCount: Int,
    val chatUrl: String?,
    val isBroadcast: Boolean,
    val hasReply: Boolean,
    val isSummary: Boolean
) : Parcelable {

    /** The chat id names the notification, so later pushes of a chat replace its notification. */
    constructor(message: RemoteMessage) : this(message.data)

    /**
     * Numbers that are absent or not integers become 0: chatId "42" gives 42, while "4x" gives 0.
     * Flags are true only for the exact string "true", so "True" or "1" give false.
     */
    private constructor(data: Map<String, String>) : this(
        notificationId = data["chatId"]?.toIntOrNull() ?: 0,
        text = data["text"],
        attachmentType = data["attachmentType"],
        authorName = data["authorName"],
        avatarUrl = data["avatarUrl"],
        colorHex = data["color"] ?: DEFAULT_COLOR,
        unreadCount = data["unreadCount"]?.toIntOrNull() ?: 0,
        chatUrl = data["chatUrl"],
        isBroadcast = data["broadcast"] == "true",
        hasReply = data["hasReply"] == "true",
        isSummary = data["summary"] == "true"
    )

    /**
     * Reads the fields back in writeToParcel's order. Booleans come back as ints, where 1 means
     * true.
     */
    private constructor(parcel: Parcel) : this(
        notificationId = parcel.readInt(),
        text = parcel.readString(),
        attachmentType = parcel.readString(),
        authorName = parcel.readString(),
        avatarUrl = parcel.readString(),
        colorHex = parcel.readString() ?: DEFAULT_COLOR,
        unreadCount = parcel.readInt(),
        chatUrl = parcel.readString(),
        isBroadcast = parcel.readInt() == 1,
        hasReply = parcel.readInt() == 1,
        isSummary = parcel.readInt() == 1
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(notificationId)
        parcel.writeString(text)
        parcel.writeString(attachmentType)
        parcel.writeString(authorName)
        parcel.writeString(avatarUrl)
        parcel.writeString(colorHex)
        parcel.writeInt(unreadCount)
        parcel.writeString(chatUrl)
        parcel.writeInt(if (isBroadcast) 1 else 0)
        parcel.writeInt(if (hasReply) 1 else 0)
        parcel.writeInt(if (isSummary) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * Android finds the creator through a static field named CREATOR, and this named companion
     * provides it.
     */
    companion object CREATOR : Parcelable.Creator<HCPushDataModel> {
        /** Avatar colour of an author the push names no colour for. */
        private const val DEFAULT_COLOR = "#3d9cdc"

        override fun createFromParcel(parcel: Parcel): HCPushDataModel = HCPushDataModel(parcel)

        override fun newArray(size: Int): Array<HCPushDataModel?> = arrayOfNulls(size)
    }
}
