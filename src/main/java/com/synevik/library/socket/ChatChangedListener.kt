/*
 * Parses a socket event's first argument into SChatChanged and calls onChatUpdated on each
 * listener entry the repository holds. When jsonKey is given, payloads lacking that top-level key
 * are filtered out; parsing uses the Gson instance from gsonRepository and a ChatChangedType
 * token.
 */
package com.synevik.library.socket

import com.google.gson.JsonParser
import com.synevik.library.logger.Logger
import com.synevik.library.repository.models.socket.new_api.SChatChanged
import io.socket.emitter.Emitter

internal class ChatChangedListener(private val eventName: String, private val jsonKey: String?, private val gsonRepository: SocketRepository, private val repository: SocketRepository) : Emitter.Listener {

    override fun call(vararg args: Any?) {
        if (args.isEmpty()) {
            Logger.log("HCSocketRepository", "$eventName: can't retrieve message")
            return
        }
        var json: String? = args[0].toString()
        Logger.log("HCSocketRepository", "$eventName: $json")

        // Only pass the payload on if it contains the expected key
        if (jsonKey != null) {
            val jsonObject = JsonParser.parseString(json).asJsonObject

            json = if (jsonObject != null && jsonObject.has(jsonKey))
                jsonObject.toString()
            else
                null
        }

        json?.let {
            val obj = gsonRepository.getGson().fromJson<SChatChanged>(it, ChatChangedType().type)

            repository.setDeferring(true)
            // Entries whose get() returns null are skipped; the calls run while the repository is
            // deferring, and applyDeferredListeners follows once that is switched off.
            repository.getListeners().forEach { (_, u) -> u.get()?.onChatUpdated(obj) }
            repository.setDeferring(false)
            repository.applyDeferredListeners()
        }
    }

}
