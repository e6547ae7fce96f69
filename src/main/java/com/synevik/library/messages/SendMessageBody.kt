/*
 * Gson writes these fields under their SerializedName keys, so renaming a property does not change
 * the JSON. The secondary constructors copy a queued ChatHistoryItem into this wire shape.
 */
package com.synevik.library.messages

import com.google.gson.annotations.SerializedName
import com.synevik.library.history.ChatHistoryItem

/**
 * Body of ChatApi.sendMessageAsync (and the "message" of createChatAsync and
 * replyBroadcastChatAsync): the text, the client key the server echoes back as the message's cid,
 * and the uploaded file, if any.
 */
class SendMessageBody(
    @SerializedName("text") val text: String?,
    @SerializedName("cid") val cid: String?,
    @SerializedName("file") val file: FileBody?
) {
    /**
     * A message without fileData gets a null file.
     */
    constructor(msg: ChatHistoryItem) : this(
        text = msg.text,
        cid = msg.key,
        file = msg.fileData?.let { FileBody(it) }
    )

    /** A file uploaded beforehand by UploadWorker. */
    class FileBody(
        @SerializedName("cdnName") val cdnName: String?,
        @SerializedName("originalFilename") val originalFilename: String?,
        @SerializedName("format") val format: String?,
        @SerializedName("size") val size: Long?,
        @SerializedName("mimeType") val mimeType: String?
    ) {
        // The stored and sent names differ (originalFileName and originalFilename); only this
        // mapping ties them together.
        constructor(fileData: ChatHistoryItem.FileData) : this(
            cdnName = fileData.cdnName,
            originalFilename = fileData.originalFileName,
            format = fileData.format,
            size = fileData.size,
            mimeType = fileData.mimeType
        )
    }
}
