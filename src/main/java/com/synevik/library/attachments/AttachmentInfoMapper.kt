package com.synevik.library.attachments

import android.content.Context
import android.net.Uri
import androidx.work.Data

/** Carries an AttachmentInfo, with the message's cid and chat id, in an upload work request's input. */
object AttachmentInfoMapper {

    fun toData(info: AttachmentInfo, cid: String, chatId: Int): Data = Data.Builder()
        .putString("uri", info.uri.toString())
        .putString("fileName", info.fileName)
        .putLong("size", info.size)
        .putString("mimeType", info.mimeType)
        .putString("format", info.format)
        .putString("cid", cid)
        .putInt("chatId", chatId)
        .build()

    /** The mime type, when the input has none, is asked of the content resolver. */
    fun fromData(data: Data, context: Context): AttachmentInfo {
        val uri = Uri.parse(data.getString("uri"))
        return AttachmentInfo(
            uri = uri,
            fileName = data.getString("fileName"),
            size = data.getLong("size", 0L),
            mimeType = data.getString("mimeType") ?: context.contentResolver.getType(uri),
            format = data.getString("format")
        )
    }
}
