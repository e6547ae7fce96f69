/*
 * Gson deserializer for chat messages that maps the standard fields first and then fills several
 * nested fields by hand. A fresh Gson with a TimeData adapter parses the whole object into
 * NMessage. The raw JsonObject is then checked for techData, file and attachments values, each
 * parsed into its own type and assigned to the message. Flat broadcast fields are combined into an
 * NBroadcast when no broadcast object exists.
 */
package com.synevik.library.repository.remote.deserializers

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.synevik.library.repository.models.remote.messages.NBroadcast
import com.synevik.library.repository.models.remote.messages.NFile
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.remote.messages.NMessageAttachment
import com.synevik.library.repository.models.remote.messages.NTechData
import com.synevik.library.repository.models.time.TimeData
import com.synevik.library.util.JsonUtils
import java.lang.reflect.Type

class NMessageItemDeserializer : JsonDeserializer<NMessage> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): NMessage {
        // A new Gson without this class registered is built on each call, so parsing NMessage here
        // does not recurse back into deserialize.
        val gson: Gson = GsonBuilder()
            .registerTypeAdapter(TimeData::class.java, TimeDataDeserializer())
            .create()
        val message = gson.fromJson<NMessage>(json, NMessage::class.java)
        val jsonObject: JsonObject = json.asJsonObject
        // Array values are skipped; only non-array values are mapped
        if (jsonObject.has("techData")) {
            val techDataElement: JsonElement = jsonObject["techData"]
            // For example techData: [] leaves techDataInfo untouched by this step, while an object
            // is parsed into NTechData.
            if (!techDataElement.isJsonArray) {
                val techData: NTechData? = gson.fromJson(techDataElement, NTechData::class.java)
                message.techDataInfo = techData
            }
        }
        if (jsonObject.has("file")) {
            val fileElement: JsonElement = jsonObject["file"]
            if (!fileElement.isJsonArray) {
                val fileData: NFile? = gson.fromJson(fileElement, NFile::class.java)
                message.fileData = fileData
            }
        }
        // Build the broadcast from flat fields when no broadcast object is present
        if (!jsonObject.has("broadcast") && jsonObject.has("broadcastId")) {
            // Any exception while reading these fields is printed and the message keeps whatever
            // broadcast the base pass gave it.
            try {
                // A null from JsonUtils.getIntOrNull becomes 0; for example if only broadcastId
                // yields 7, the result is NBroadcast(7, 0, 0, 0).
                val broadcastId = JsonUtils.getIntOrNull(jsonObject, "broadcastId") ?: 0
                val broadcastType = JsonUtils.getIntOrNull(jsonObject, "broadcastType") ?: 0
                val broadcastSendingType = JsonUtils.getIntOrNull(jsonObject, "broadcastSendingType") ?: 0
                val broadcastChat = JsonUtils.getIntOrNull(jsonObject, "broadcastChat") ?: 0
                message.broadcast =
                    NBroadcast(broadcastId, broadcastType, broadcastSendingType, broadcastChat)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        if (jsonObject.has("attachments")) {
            val attachmentsElement: JsonElement = jsonObject["attachments"]
            if (!attachmentsElement.isJsonArray) {
                val attachmentsData: NMessageAttachment? =
                    gson.fromJson(attachmentsElement, NMessageAttachment::class.java)
                message.attachmentsData = attachmentsData
            }
        }
        return message
    }
}
